/*
 * Runs a face-payment checkout on the WeChat Pay face SDK and a card-free refund. The SDK is
 * initialised, rawdata is fetched, and a signed XML request obtains authinfo. The SDK then returns
 * a face code, which is either handed back through PayCallBack.getPayCode or used here to post a
 * facepay order. A 60-second CountDownTimer and an order-query polling loop settle outcomes the
 * facepay reply leaves unknown. Merchant credentials (appid, mchid, submchid, key), payCallBack
 * and payTask are static and shared across these steps, so each credential load overwrites what
 * pay and handlerQuery sign with, and a newer flow replaces the older one's callback and task.
 */
package com.obberia.service.trade;

import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.api.http.HttpUtils;
import com.obberia.api.PosApi;
import com.obberia.exception.PayException;
import com.obberia.exception.QueryException;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.AmountUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ReturnXMLParser;
import com.tencent.wxpayface.IWxPayfaceCallback;
import com.tencent.wxpayface.WxPayFace;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class WxPayUtil {
    /**
     * 回调code param String类型
     */
    public static final String RETURN_CODE = "return_code";
    /**
     * 回调信息 param String类型
     */
    public static final String RETURN_MSG = "return_msg";
    /**
     * 人脸code return String类型
     */
    public static final String FACE_CODE = "face_code";
    /**
     * 人脸code_type return String类型
     */
    public static final String FACE_CODE_TYPE = "face_code_type";
    /**
     * 用户openid return String类型
     */
    public static final String OPENID = "openid";
    /**
     * 公众号appid key
     */
    // 单项参数key 开始
    private static final String PARAMS_APPID = "appid";
    /**
     * 微信官方商户id
     */
    private static final String PARAMS_MCH_ID = "mch_id";
    /**
     * 二级商户id
     */
    private static final String PARAMS_SUB_MCH_ID = "sub_mch_id";
    /**
     * 商户门店编号key
     */
    private static final String PARAMS_STORE_ID = "store_id";
    /**
     * 人脸授权类型key: FACEPAY
     */
    private static final String PARAMS_FACE_AUTHTYPE = "face_authtype";
    /**
     * 交易金额(单位：分)key
     */
    private static final String PARAMS_TOTAL_FEE = "total_fee";
    /**
     * 商户系统内部订单号key
     */
    private static final String PARAMS_OUT_TRADE_NO = "out_trade_no";
    /**
     * 微信授权信息key
     */
    private static final String PARAMS_AUTHINFO = "authinfo";
    // 单项参数key 结束
    /**
     * 返回值常量
     */
    // 返回单项参数(如return_code)的SUCCESS常量 开始
    public static final String VAL_RSP_PARAMS_SUCCESS = "SUCCESS";
    /**
     * 刷脸时通知用户取消常量
     */
    public static final String VAL_RSP_PARAMS_USER_CANCEL = "USER_CANCEL";
    /**
     * 应用公众号
     */
    private static String appid = "";
    /**
     * 商户号
     */
    private static String mchid = "";
    /**
     * 子商户号
     */
    private static String submchid = "";
    /**
     * Signing secret passed to getSign on every request; it is overwritten whenever getAuthInfo,
     * getNewAuthInfo or refund loads credentials.
     */
    private static String key = "";
    /**
     * authInfo delivered by the backend config call; when non-empty, getAuthInfo skips the
     * authinfo HTTP request and uses this value directly.
     */
    private static String auth = "";
    /**
     * 是否使用新接口
     */
    private static boolean newApi = false;
    /**
     * Holds the running facepay task so that cancelPay, running on the timer's thread, and
     * isCancelled, polled on the worker thread, see the same task; volatile makes the reassignment
     * in pay visible across those threads.
     */
    private static volatile CtrlTask payTask;
    /**
     * Set by getRawData before any network work starts. pay's response, the timer's onFinish and
     * the failure branch of isSuccessInfo call it without a null check, so it must be non-null by
     * then.
     */
    private static PayCallBack payCallBack;
    /**
     * Created on the UI thread by startTimer and cancelled by stopTimer; only the most recent
     * timer is referenced.
     */
    private static CountDownTimer countDownTimer;

    /**
     * 微信刷脸
     *
     * @param item   是否使用新接口
     * @param amt    金额
     * @param trade  订单号
     * @param object 支付回调
     */
    public static void wxFace(boolean item, double amt, String trade, PayCallBack object) {
        // Stored so that the later SDK callbacks, which run after this method returns, can read
        // the chosen interface.
        newApi = item;
        // Initialisation is asynchronous; the whole flow continues only inside this callback, and
        // a null reply is treated as failure.
        WxPayFace.getInstance().initWxpayface(ApplicationUtil.getApp(), new IWxPayfaceCallback() {
            @Override
            public void response(Map info) throws RemoteException {
                if (info == null) {
                    // payCallBack is not set until getRawData runs, so this failure is reported to
                    // the passed-in callback directly.
                    if (object != null)
                        object.payFail("微信刷脸SDK初始化失败");

                } else {
                    // Marks the SDK as ready in the shared resource manager before the rawdata
                    // request is made.
                    MyResManager.getInstance().isWxSusses = true;
                    getRawData(newApi, amt, trade, object);
                }
            }
        });
    }

    /**
     * Stores the callback and interface flag in the statics, then asks the SDK for rawdata and
     * picks the auth path in the callback. In self mode, or when item is false, getAuthInfo is
     * used and may complete the payment here; otherwise getNewAuthInfo only returns a face code.
     * For example, isSelf() false with item true goes to getNewAuthInfo.
     */
    public static void getRawData(boolean item, double amt, String trade, PayCallBack object) {
        payCallBack = object;
        newApi = item;
        WxPayFace.getInstance().getWxpayfaceRawdata(new IWxPayfaceCallback() {
            @Override
            public void response(Map info) throws RemoteException {
                LogUtil.D("response | getWxpayfaceRawdata");
                // 获取rawdata回调
                if (!isSuccessInfo(info)) {
                    return;
                }

                String rawdata = info.get("rawdata").toString();
                if (rawdata == null) {
                    if (payCallBack != null)
                        payCallBack.payFail("rawdata为空");
                    return;
                }
                try {
                    // Self mode always takes the getAuthInfo path, whatever the item flag says.
                    if (MyResManager.getInstance().isSelf()) {
                        getAuthInfo(rawdata, amt, trade);
                    } else {
                        if (!item) {
                            getAuthInfo(rawdata, amt, trade);
                        } else {
                            getNewAuthInfo(rawdata);
                        }
                    }
                } catch (Exception e) {
                    // Only exceptions thrown while setting up the auth tasks land here; failures
                    // inside their background work are reported by each task's own response
                    // handler.
                    LogUtil.w("authinfo 获取出错");
                    if (payCallBack != null)
                        payCallBack.payFail("authinfo获取出错");
                }

            }
        });
    }

    /**
     * @param rawdata Rawdata数据包
     * @功能描述 从商户后台(服务商后台)获取authinfo
     */
    private static void getAuthInfo(String rawdata, double amt, String trade) throws IOException {
        // Runs on a background CtrlTask and yields a pair whose first element records where the
        // authinfo came from. true means the backend already supplied authInfo, and the face code
        // is then handed back to the caller. false means authinfo came from the authinfo endpoint,
        // and the payment is made here with the trade number and amount.
        CtrlTask<Pair<Boolean, String>> getAuthInTask = new CtrlTask<>();
        getAuthInTask.setWork(new CtrlTask.ICtrlWork<Pair<Boolean, String>>() {
            @Override
            public CtrlResult<Pair<Boolean, String>> doWork() {
                // 获取公众号信息
                String REQ_PARAMS_NODE_NAME = "<xml><appid>";
                String REQ_PARAMS_DATA_NODE_NAME = "<rawdata>";
                String REQ_PARAMS_END = "</xml>";
                StringBuffer authInfo = new StringBuffer();
                String result = "";
                try {
                    // A non-zero code_config loads credentials (and possibly a ready authInfo)
                    // from the backend; zero reads the wx_appid, wx_mchId, wx_subMchId and wx_key
                    // preferences instead and never sets auth.
                    if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "code_config") != 0) {//从后台接口获取微信配置
                        String wxInfo = PosApi.getWXInfo(trade, rawdata, "Test", "");
                        JSONObject jsonObject = new JSONObject(wxInfo);
                        boolean isSuccess = jsonObject.getBoolean("isSuccess");
                        String message = jsonObject.getString("message");
                        // A backend refusal ends the work with its message, which onFailOrCancel
                        // forwards to payCallBack.
                        if (!isSuccess) {
                            return CtrlResult.createErrorResult(message);
                        }

                        JSONObject data = jsonObject.getJSONObject("data");
                        // Absent fields become empty strings rather than throwing, so a missing
                        // subMchId simply drops sub_mch_id from the request.
                        appid = data.has("appId") ? data.getString("appId") : "";
                        mchid = data.has("mchId") ? data.getString("mchId") : "";
                        submchid = data.has("subMchId") ? data.getString("subMchId") : "";
                        key = data.has("key") ? data.getString("key") : "";
                        auth = data.has("authInfo") ? data.getString("authInfo") : "";
                        // A ready authInfo short-circuits the request below; the true flag then
                        // selects the face-code-only branch in onSuccess.
                        if (!BaseUtil.isNull(auth)) {
                            return CtrlResult.createSuccessResult(new Pair<>(true, auth));
                        }
                    }else {
                        appid = SharedPreferencesUtil.getString(ApplicationUtil.getApp(),"wx_appid");
                        mchid = SharedPreferencesUtil.getString(ApplicationUtil.getApp(),"wx_mchId");
                        submchid = SharedPreferencesUtil.getString(ApplicationUtil.getApp(),"wx_subMchId");
                        key = SharedPreferencesUtil.getString(ApplicationUtil.getApp(),"wx_key");
                    }
                    // The timestamp is sent in whole seconds, e.g. 1,700,000,000,123 ms becomes
                    // 1,700,000,000.
                    long now = System.currentTimeMillis() / 1000;
                    String nonce = getRandomString(32);
                    // The signed map must hold exactly the fields written to the XML below,
                    // including rawdata; sub_mch_id is added here and appended there under the
                    // same non-empty test, so both stay in step.
                    Map<String, String> maps = new HashMap<>();
                    maps.put("appid", appid);//公众号id
                    maps.put("mch_id", mchid);//商户id
                    if (!"".equals(submchid)) {
                        maps.put("sub_mch_id", submchid);//子商户id
                    }
                    maps.put("now", String.valueOf(now));
                    maps.put("version", "1");// 固定值
                    maps.put("nonce_str", nonce);
                    maps.put("store_id", "123456");
                    maps.put("store_name", "Test");
                    maps.put("device_id", "Test");
                    maps.put("sign_type", "MD5");
                    maps.put("rawdata", rawdata);

                    // The signature has to be computed before the XML is assembled, because it is
                    // embedded as the sign element.
                    String sign = getSign(maps, key);
                    authInfo.append(REQ_PARAMS_NODE_NAME);
                    authInfo.append(appid).append("</appid><mch_id>");
                    authInfo.append(mchid).append("</mch_id>");
                    if (!"".equals(submchid)) {
                        authInfo.append("<sub_mch_id>").append(submchid).append("</sub_mch_id>");
                    }
                    authInfo.append("<now>").append(now).append("</now>");
                    authInfo.append("<version>1</version>");
                    authInfo.append("<sign_type>MD5</sign_type>");
                    authInfo.append("<nonce_str>");
                    authInfo.append(nonce).append("</nonce_str>");
                    authInfo.append("<sign>");

                    authInfo.append(sign).append("</sign>");

                    authInfo.append("<store_id>").append("123456").append("</store_id>");
                    authInfo.append("<store_name>").append("Test").append("</store_name>");
                    authInfo.append("<device_id>").append("Test").append("</device_id>");


                    // The closing tag is derived by replacing '<' with '</', so "<rawdata>"
                    // becomes "</rawdata>".
                    authInfo.append(REQ_PARAMS_DATA_NODE_NAME).append(rawdata).append(REQ_PARAMS_DATA_NODE_NAME.replace("<", "</"));

                    authInfo.append(REQ_PARAMS_END);

                } catch (Exception e) {
                    LogUtil.E("请求微信信息失败：" + e.getMessage());
                    return CtrlResult.createErrorResult("获取微信信息失败");
                }
                try {
                    String url = "https://payapp.weixin.qq.com/face/get_wxpayface_authinfo";
                    // A failed POST is only logged and leaves result as the empty string, so the
                    // parser below decides whether the flow fails.
                    result = HttpUtils.postData(url, authInfo.toString());
                } catch (Exception e) {
                    LogUtil.E("getAuthInfo error:" + e.getMessage());
                }

                //xml解析authinfo
                try {
                    // Reduces the endpoint's XML reply to the authinfo value; a parse exception
                    // becomes an error result.
                    result = ReturnXMLParser.parseGetAuthInfoXML(result);
                } catch (Exception e) {
                    LogUtil.I("解析xml出错" + e.getMessage());
                    return CtrlResult.createErrorResult("解析xml出错");
                }
                // false marks authinfo that came from the endpoint, which later routes the face
                // code into pay.
                return CtrlResult.createSuccessResult(new Pair<>(false, result));
            }
        });
        getAuthInTask.setResponse(new CtrlTask.ICtrlResp<Pair<Boolean, String>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<Boolean, String>> result) {
                String res = result.getData().second;
                // An empty authinfo from either source stops the flow before the SDK face-code
                // call.
                if (BaseUtil.isNull(res)) {
                    if (payCallBack != null)
                        payCallBack.payFail("启用刷脸支付失败");
                } else {
                    Map<String, String> map = new HashMap<>();
                    // The backend-auth branch sends face_code_type 1 and no order data; the other
                    // branch sends out_trade_no and a total_fee in fen so the SDK call is tied to
                    // this order.
                    if (result.getData().first) {
                        map.put(PARAMS_FACE_AUTHTYPE, "FACEPAY");
                        map.put(PARAMS_APPID, appid);
                        map.put(PARAMS_MCH_ID, mchid);
                        if (!"".equals(submchid)) {
                            map.put(PARAMS_SUB_MCH_ID, submchid);//子商户id
                        }
                        map.put(FACE_CODE_TYPE, "1");// 固定值
                        map.put(PARAMS_STORE_ID, "123456");
                        map.put(PARAMS_AUTHINFO, res);
                        map.put("ask_face_permit", "0");
                    } else {
                        map.put(PARAMS_FACE_AUTHTYPE, "FACEPAY");
                        map.put(PARAMS_APPID, appid);
                        map.put(PARAMS_MCH_ID, mchid);
                        if (!"".equals(submchid)) {
                            map.put(PARAMS_SUB_MCH_ID, submchid);//子商户id
                        }
                        map.put(PARAMS_STORE_ID, "123456");
                        map.put(PARAMS_OUT_TRADE_NO, trade + "");
                        map.put(PARAMS_TOTAL_FEE, AmountUtil.changeY2F(MathUtils.getFormatNumber2Dec(amt)));
                        map.put(PARAMS_AUTHINFO, res);
                        map.put("ask_face_permit", "0");

                    }

                    // The SDK reply arrives asynchronously; it carries return_code, the user's
                    // openid and the face_code.
                    WxPayFace.getInstance().getWxpayfaceCode(map, new IWxPayfaceCallback() {
                        @Override
                        public void response(Map map) throws RemoteException {
                            String returnCode = (String) map.get(RETURN_CODE);
                            String returnMsg = (String) map.get(RETURN_MSG);
                            String openid = (String) map.get(OPENID);
                            String faceCode = (String) map.get(FACE_CODE);

                            LogUtil.D("刷脸结果" + returnCode);
                            if (returnCode != null && returnCode.equals(VAL_RSP_PARAMS_SUCCESS)) {
                                // With backend auth the face code goes back to the caller, which
                                // performs the payment; otherwise pay posts the facepay order
                                // using the openid and face code.
                                if (result.getData().first) {
                                    payCallBack.getPayCode(faceCode);
                                } else {
                                    // The amount is converted the same way as the total_fee sent
                                    // to the SDK, so both requests carry the same value.
                                    pay(trade + "", AmountUtil.changeY2F(MathUtils.getFormatNumber2Dec(amt)), openid, faceCode, res);
                                }
                            } else {
                                if (payCallBack != null)
                                    payCallBack.payFail("已退出刷脸支付");
                            }
                        }
                    });


                }

            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<Boolean, String>> result) {
                if (payCallBack != null) {
                    payCallBack.payFail(result.getRespMsg());
                }
            }
        });
        getAuthInTask.exec();
    }

    /**
     * @param rawdata 信息包
     * @功能描述 从公众平台/微信支付后台拿到的appid/id/key, 以及rawdata拼成的xml信息请求authinfo
     */
    private static void getNewAuthInfo(String rawdata) throws IOException {

        // Always loads credentials from the backend with the no-argument config call and never
        // reuses a backend authInfo. The signed XML is posted to the authinfo endpoint on a
        // background task; the reply is parsed in onSuccess on the response side. This path only
        // ever returns a face code to the caller.
        CtrlTask<Void> getAuthInTask = new CtrlTask<>();
        getAuthInTask.setWork(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                StringBuffer authInfo = new StringBuffer("<xml><appid>");
                String result = null;
                try {
                    String wxInfo = PosApi.getWXInfo();
                    // A reply without a data object throws here and ends the work with an error
                    // result.
                    JSONObject data = new JSONObject(wxInfo).getJSONObject("data");
                    appid = data.has("appId") ? data.getString("appId") : "";
                    mchid = data.has("mchId") ? data.getString("mchId") : "";
                    submchid = data.has("subMchId") ? data.getString("subMchId") : "";
                    key = data.has("key") ? data.getString("key") : "";

                    long now = System.currentTimeMillis() / 1000;
                    String nonce = getRandomString(32);
                    Map<String, String> map = new HashMap<>();
                    map.put("appid", appid);//公众号id
                    map.put("mch_id", mchid);//商户id
                    if (!"".equals(submchid)) {
                        map.put("sub_mch_id", submchid);//子商户id
                    }
                    map.put("now", String.valueOf(now));
                    map.put("version", "1");// 固定值
                    map.put("nonce_str", nonce);
                    map.put("store_id", "123456");
                    map.put("store_name", "Test");
                    map.put("device_id", "Test");
                    map.put("sign_type", "MD5");
                    map.put("rawdata", rawdata);

                    // getSign sorts the keys itself, so the order in which elements are appended
                    // below does not affect the signature.
                    String sign = getSign(map, key);
                    authInfo.append(appid).append("</appid><mch_id>").append(mchid).append("</mch_id>");
                    if (!"".equals(submchid)) {
                        authInfo.append("<sub_mch_id>").append(submchid).append("</sub_mch_id>");
                    }
                    authInfo.append("<now>").append(now).append("</now><version>1</version><sign_type>MD5</sign_type><nonce_str>").append(nonce).append("</nonce_str>");
                    authInfo.append("<sign>").append(sign).append("</sign>");
                    authInfo.append("<store_id>").append("123456").append("</store_id><store_name>").append("Test").append("</store_name>");
                    authInfo.append("<device_id>").append("Test").append("</device_id><rawdata>").append(rawdata).append("</rawdata></xml>");

                } catch (Exception e) {
                    LogUtil.E("get wxinfo error", e);
                    return CtrlResult.createErrorResult("获取微信信息失败");
                }
                try {
                    String url = "https://payapp.weixin.qq.com/face/get_wxpayface_authinfo";
                    // A failed POST is only logged; result stays null and the success result still
                    // reaches onSuccess, where parsing decides.
                    result = HttpUtils.postData(url, authInfo.toString());
                } catch (Exception e) {
                    LogUtil.E("getNewAuthInfo error:" + e.getMessage());
                }

                return CtrlResult.createSuccessResult(result);
            }
        });

        getAuthInTask.setResponse(new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                String res;
                //xml解析authinfo
                try {
                    // Parsing happens on the response side here, unlike getAuthInfo, so a parse
                    // failure is reported directly through payCallBack.
                    res = ReturnXMLParser.parseGetAuthInfoXML(result.getRespMsg());
                } catch (Exception e) {
                    LogUtil.I("解析xml出错" + e.getMessage());
                    if (payCallBack != null)
                        payCallBack.payFail("解析xml出错");
                    return;
                }
                if (BaseUtil.isNull(res)) {
                    if (payCallBack != null)
                        payCallBack.payFail("启用刷脸支付失败");
                } else {
                    // The request has no trade number or amount: the face code is handed back via
                    // getPayCode for the caller to pay with.
                    Map<String, String> map = new HashMap<>();
                    map.put(PARAMS_FACE_AUTHTYPE, "FACEPAY");
                    map.put(PARAMS_APPID, appid);
                    map.put(PARAMS_MCH_ID, mchid);
                    if (!"".equals(submchid)) {
                        map.put(PARAMS_SUB_MCH_ID, submchid);//子商户id
                    }
                    map.put(FACE_CODE_TYPE, "1");// 固定值
                    map.put(PARAMS_STORE_ID, "123456");
                    map.put(PARAMS_AUTHINFO, res);
                    map.put("ask_face_permit", "0");

                    WxPayFace.getInstance().getWxpayfaceCode(map, new IWxPayfaceCallback() {
                        @Override
                        public void response(Map info) throws RemoteException {
                            LogUtil.I("getWxpayfaceCode " + info);
                            String returnCode = (String) info.get(RETURN_CODE);
                            String returnMsg = (String) info.get(RETURN_MSG);
                            String openid = (String) info.get(OPENID);
                            String faceCode = (String) info.get(FACE_CODE);
                            LogUtil.I("刷脸结果" + returnCode);
                            if (returnCode != null && returnCode.equals(VAL_RSP_PARAMS_SUCCESS)) {
                                if (payCallBack != null)
                                    payCallBack.getPayCode(faceCode);
                            } else {
                                if (payCallBack != null)
                                    payCallBack.payFail("已退出刷脸支付");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                if (payCallBack != null) {
                    payCallBack.payFail(result.getRespMsg());
                }
            }
        });
        getAuthInTask.exec();
    }

    /**
     * 获取ip地址(IPV4)
     *
     * @return 第一个非回环的IPv4地址，获取不到时为null
     */
    public static String getIP() {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements();) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()
                                && inetAddress instanceof Inet4Address) {
                            String ip = inetAddress.getHostAddress().toString();

                            return ip;
                        }
                    }
                }
            } catch (SocketException e) {
                LogUtil.E("获取ip地址异常：" + e.getMessage());
            }
            // Reached when no interface has a usable IPv4 address or the interface list cannot be
            // read.
            return null;
    }

    /**
     * Builds and signs the facepay order for the face code, then starts it on a background task
     * plus a 60-second timer. The task's result pair holds the transaction id and a success flag.
     * authid is sent as the openid. The locals below shadow the class's key constants, holding the
     * same key names plus the ones only this request uses.
     */
    private static void pay(String tradeid, String amount, String authid, String code, String info) {
        String nonce = getRandomString(32);
        String PARAMS_APPID = "appid";
        //商户号
        String PARAMS_MCH_ID = "mch_id";
        //二级商户号
        String PARAMS_SUB_MCH_ID = "sub_mch_id";
        String PARAMS_BODY = "body";
        //商户系统内部订单号key
        String PARAMS_OUT_TRADE_NO = "out_trade_no";
        String PARAMS_SPBILL_CREATE_IP = "spbill_create_ip";
        //交易金额(单位：分)key
        String PARAMS_TOTAL_FEE = "total_fee";
        //随机字符串key
        String PARAMS_NONCE_STR = "nonce_str";
        //用户在商户公众号下的唯一标识key
        String PARAMS_OPENID = "openid";
        //人脸信息凭证key
        String PARAMS_FACE_CODE = "face_code";
        final String out_trade_no = tradeid;//商户内部订单号
        // The device's IPv4 address is sent as spbill_create_ip.
        String ip = getIP();
        if (ip == null) {
            if (payCallBack != null) {
                payCallBack.payFail("ip地址获取失败！请检查网络");
                return;
            }
        }

        // Same rule as the other requests: every field written into the XML below is also in this
        // map, so the sign element covers them all.
        Map<String, String> map = new HashMap<>();
        map.put(PARAMS_APPID, appid);// 微信公众号
        map.put(PARAMS_MCH_ID, mchid);
        if (!"".equals(submchid)) {
            map.put(PARAMS_SUB_MCH_ID, submchid);// 子商户id
        }
        map.put(PARAMS_NONCE_STR, nonce);
        map.put(PARAMS_BODY, "交易");
        map.put(PARAMS_OUT_TRADE_NO, out_trade_no);
        map.put(PARAMS_SPBILL_CREATE_IP, ip);
        map.put(PARAMS_TOTAL_FEE, amount);
        map.put(PARAMS_OPENID, authid);
        map.put(PARAMS_FACE_CODE, code);
        String sign = getSign(map, key);
        //xml信息拼接请参考微信要求
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<xml><appid>");
        strBuffer.append(appid).append("</appid><mch_id>");
        strBuffer.append(mchid).append("</mch_id>");
        if (!"".equals(submchid)) {
            strBuffer.append("<sub_mch_id>").append(submchid).append("</sub_mch_id>");
        }
        strBuffer.append("<nonce_str>").append(nonce).append("</nonce_str><body>").append("交易").append("</body><out_trade_no>");
        strBuffer.append(out_trade_no).append("</out_trade_no><spbill_create_ip>");
        strBuffer.append(ip).append("</spbill_create_ip><total_fee>");
        strBuffer.append(amount).append("</total_fee><openid>");
        strBuffer.append(authid).append("</openid><face_code>");
        strBuffer.append(code).append("</face_code>");
        strBuffer.append("<sign>").append(sign).append("</sign>");
        strBuffer.append("</xml>");
        // The background work runs startPayProcess, which either returns the facepay result or
        // falls back to polling the order query.
        CtrlTask<Pair<String, Boolean>> payTask = new CtrlTask<>();
        payTask.setWork(() -> startPayProcess(strBuffer.toString(), out_trade_no));
        payTask.setResponse(new CtrlTask.ICtrlResp<Pair<String, Boolean>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<String, Boolean>> result) {
                // The timer is stopped first so it cannot also report a failure after this
                // response has been delivered.
                stopTimer();
                // true carries the transaction id to paySuccess; false means the reply or the
                // query reported a definite non-success.
                if (result.getData().second) {
                    payCallBack.paySuccess(result.getData().first);
                } else {
                    payCallBack.payFail("支付失败 请重新收款");
                }

            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<String, Boolean>> result) {
                stopTimer();
                payCallBack.payFail("支付失败 请重新收款");
            }
        });
        payTask.exec();
        // The local variable shadows the static field, so the task is published here for cancelPay
        // and isCancelled to find.
        WxPayUtil.payTask = payTask;
        // CountDownTimer needs a thread with a Looper, so the timer is started on the UI handler
        // rather than on the calling thread.
        AppHandler.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                startTimer();
            }
        });
    }

    public static void startTimer() {
        // 1000 * 60 * 1 = 60,000 ms total with 1,000 ms ticks; ticks do nothing and only onFinish
        // acts.
        countDownTimer = new CountDownTimer(1000 * 60 * 1, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // On expiry the pay task is cancelled, which ends the handlerQuery loop at its
                // next check, and the payment is reported as failed.
                stopTimer();
                cancelPay();
                payCallBack.payFail("支付失败 请重新收款");
            }
        };
        countDownTimer.start();
    }

    public static void stopTimer() {
        // Does nothing when no timer has been started yet.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void cancelPay() {
        if (payTask != null) {
            // Only a running task is cancelled. cancel(true) asks for its worker to be
            // interrupted, so a Thread.sleep in handlerQuery throws into its catch and the loop
            // condition then sees the cancellation.
            if (payTask.getStatus() == AsyncTask.Status.RUNNING) {
                LogUtil.I("任务is running，到时进行取消");
                payTask.cancel(true);
            }
        }
    }



    private static boolean isCancelled() {
        // With no recorded task the query loop is treated as already cancelled and does not poll
        // at all.
        if (payTask == null) {
            return true;
        }
        return payTask.isCancelled();
    }

    /**
     * A PayException means the facepay outcome is unknown, because the request or its reply was
     * lost, or the reply says the user is still paying or a system error occurred. In that case
     * the order is queried instead of reporting failure. Any other facepay reply that parses but
     * is not SUCCESS returns false directly and is never queried.
     */
    private static CtrlResult<Pair<String, Boolean>> startPayProcess(String xml, String tradeNo) {
        try {
            // A definite outcome from wxPay, success or failure, is returned as-is and never
            // queried.
            return CtrlResult.createSuccessResult(wxPay(xml));
        } catch (PayException e) {
            //支付请求异常,无法确定用户是否支付成功
            //直接查询订单
            try {
                return CtrlResult.createSuccessResult(handlerQuery(tradeNo));
            } catch (QueryException e1) {

                // The message is empty because onFailOrCancel in pay ignores it and reports its
                // own text.
                return CtrlResult.createErrorResult("");

            }
        }
    }

    /**
     * Polls the order-query endpoint every 2 seconds until payTask is cancelled, which the
     * 60-second timer does. A parsed reply ends the loop unless the order is still NOTPAY or
     * USERPAYING: a trade_state of SUCCESS returns the transaction_id with true, and any other
     * result returns false. A network or parse
     * exception is only logged, so the loop tries again. Once cancelled, it throws QueryException,
     * and the caller turns that into an error result.
     */
    private static Pair<String, Boolean> handlerQuery(String tradeNo) throws QueryException {
        //每隔2秒查询一次，直到任务被取消
        while (!isCancelled()) {
            // Each poll gets a fresh nonce and therefore a fresh signature.
            String nonce = getRandomString(32);
            Map<String, String> params = new HashMap<>();
            params.put(PARAMS_APPID, appid);//微信公众号ID
            params.put(PARAMS_MCH_ID, mchid);//商户号ID
            if (!"".equals(submchid)) {
                params.put(PARAMS_SUB_MCH_ID, submchid);// 子商户id
            }
            params.put("nonce_str", nonce);//随机字符串
            params.put(PARAMS_OUT_TRADE_NO, tradeNo);//商户系统内部订单号
            String sign = getSign(params, key);
            //向服务器发送请求
            String res = null;

            String REQUEST_URL = "https://api.mch.weixin.qq.com/pay/orderquery";
            StringBuffer strBuffer = new StringBuffer("<xml><appid>");
            strBuffer.append(appid).append("</appid><mch_id>");
            strBuffer.append(mchid).append("</mch_id>");
            if (!"".equals(submchid)) {
                strBuffer.append("<sub_mch_id>").append(submchid).append("</sub_mch_id>");
            }
            strBuffer.append("<nonce_str>").append(nonce).append("</nonce_str>");
            strBuffer.append("<out_trade_no>").append(tradeNo).append("</out_trade_no>");
            strBuffer.append("<sign>").append(sign).append("</sign>");
            strBuffer.append("</xml>");

            try {
                // The sleep comes before each request, so the first query is at least 2 s after
                // the facepay attempt; within the 60 s timer that allows at most about 30 polls.
                Thread.sleep(2000L);
                res = HttpUtils.postData(REQUEST_URL, strBuffer.toString());
                String result_code = ReturnXMLParser.parseGetAuthInfoXML(res, "result_code");
                // A result_code other than SUCCESS, including a null one, ends polling with a
                // failure rather than retrying.
                if (VAL_RSP_PARAMS_SUCCESS.equals(result_code)) //查询成功
                {
                    String trade_state = ReturnXMLParser.parseGetAuthInfoXML(res, "trade_state");
                    if (VAL_RSP_PARAMS_SUCCESS.equals(trade_state)) {
                        String outit = ReturnXMLParser.parseGetAuthInfoXML(res, "transaction_id");
                        return new Pair<>(outit, true);
                    }
                    // NOTPAY and USERPAYING fall through to another round; any other trade_state,
                    // such as a closed order, ends polling as a failure.
                    if (!"USERPAYING".equals(trade_state) && !"NOTPAY".equals(trade_state)) {
                        return new Pair<>("", false);
                    }

                } else {
                    return new Pair<>("", false);
                }
            } catch (Exception e) {
                // Network, parse and interrupt exceptions all land here; the loop then re-checks
                // isCancelled before trying again.
                LogUtil.w("wx query error", e);
            }
        }
        throw new QueryException(-1, "支付到时，停止查询,微信支付查询结果未知");

    }

    /**
     * Both a failed POST and an unparsable reply become PayException(-3), which sends
     * startPayProcess to the query loop, as does an err_code of USERPAYING or SYSTEMERROR.
     * Otherwise a parsed result_code decides success or failure here.
     */
    private static Pair<String, Boolean> wxPay(String strBuffer) throws PayException {
        String encode = "https://api.mch.weixin.qq.com/pay/facepay";
        String res;
        try {
            // 向服务器发送请求
            res = HttpUtils.postData(encode, strBuffer);
        } catch (Exception e) {
            //请求异常，转为查询支付结果
            throw new PayException(-3, "other exception");
        }
        //解析xml
        try {
            // A result_code of SUCCESS is final and returns the transaction id straight away.
            String result_code = ReturnXMLParser.parseGetAuthInfoXML(res, "result_code");
            if (VAL_RSP_PARAMS_SUCCESS.equals(result_code)) //支付成功
            {
                String outit = ReturnXMLParser.parseGetAuthInfoXML(res, "transaction_id");
                return new Pair<>(outit, true);

            } else {
                String err_code = ReturnXMLParser.parseGetAuthInfoXML(res, "err_code");
                // These two error codes leave the outcome open; any other err_code, or none, is
                // reported as a definite failure.
                if ("USERPAYING".equals(err_code) || "SYSTEMERROR".equals(err_code)) {
                    throw new PayException(-3, "result unknown");
                }
                return new Pair<>("", false);
            }
        } catch (Exception e) {
            throw new PayException(-3, "other exception");
        }

    }

    /**
     * 得到指定长度范围的随机字符串
     *
     * @param length 生成的字符串的长度
     * @return 随机字符串
     */
    private static String getRandomString(int length) {
        // 62 characters, matching nextInt(62), so every index from 0 to 61 is a valid position;
        // length 32 yields a 32-character nonce.
        String str = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 〈加密sign〉
     *
     * @param param 参与签名的参数
     * @param key   签名密钥
     * @return String 大写的MD5签名，出错时为null
     */
    public static String getSign(Map<String, String> param, String key) {

        try {

            // Entries are sorted by key in ascending order, then each non-empty value is joined as
            // k=v& and the secret is appended as key=.... For example, appid=a, mch_id=m,
            // nonce_str=x and key K sign the string "appid=a&mch_id=m&nonce_str=x&key=K"; the MD5
            // hex of that is upper-cased.
            List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
                    param.entrySet());
            Collections.sort(infoIds,
                    new Comparator<Map.Entry<String, String>>() {
                        // 按key升序排序
                        @Override
                        public int compare(Map.Entry<String, String> o1,
                                           Map.Entry<String, String> o2) {
                            return o1.getKey().toString()
                                    .compareTo(o2.getKey());
                        }
                    });

            StringBuilder sBuilder = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                if (item.getKey() != null || item.getKey() != "") {
                    String k = item.getKey();
                    String v = item.getValue();
                    // Null and empty values are left out, so a field holding an empty value signs
                    // the same as a field that is absent.
                    if (v != null && !v.isEmpty()) {
                        sBuilder.append(k + "=" + v + "&");
                    }
                }
            }

            return md5(sBuilder.toString() + "key=" + key).toUpperCase();
        } catch (Exception e) {
            // Any exception, such as a null key in the map during sorting, yields null instead of
            // a signature.
            return null;

        }

    }

    public static String md5(String src) {
        // Empty or null input returns the empty string without hashing.
        if (TextUtils.isEmpty(src))
            return "";
        String retVal = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII values such as the body
            // text are hashed in that encoding.
            byte byteSrc[] = src.getBytes();
            byte[] byteDigest = md.digest(byteSrc);
            int i = 0;
            int byteDigestLength = byteDigest.length;
            for (i = 0; i < byteDigestLength; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255, e.g. -1 becomes 255 and
                // gives "ff"; single-digit results are zero-padded, e.g. 10 gives "a" and becomes
                // "0a". The 16-byte digest therefore always gives 32 lowercase hex characters.
                int item = (0x000000FF & byteDigest[i]);
                String hexStr = Integer.toHexString(item);
                if (hexStr.length() == 1)
                    hexStr = "0" + hexStr;
                retVal += hexStr;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        return retVal;
    }

    /**
     * 〈判断回调信息〉
     *
     * @param map 回调信息
     * @return boolean 回调是否成功
     */
    private static boolean isSuccessInfo(Map map) {
        // Both failure cases report through payCallBack themselves, so callers only need to stop
        // on false.
        if (map == null) {
            if (payCallBack != null)
                payCallBack.payFail("获取rawdata数据失败");
            return false;
        }
        String returnCode = (String) map.get(RETURN_CODE);
        String returnMsg = (String) map.get(RETURN_MSG);
        LogUtil.I("response info :: " + returnCode + " | " + returnMsg);
        // Only a return_code of exactly SUCCESS counts; a missing code is treated as failure.
        if (returnCode != null && returnCode.equals(VAL_RSP_PARAMS_SUCCESS)) {
            LogUtil.I("调用返回成功");
            return true;
        } else {
            payCallBack.payFail("获取rawdata数据失败");
            return false;
        }
    }

    /**
     * Synchronous full refund: credentials, including the cert string, are reloaded from the
     * backend on every call. refund_fee always equals total_fee, both taken from money. The signed
     * XML is posted with the cert and merchant id through wxPost. Returns whether result_code was
     * SUCCESS, together with the description text.
     */
    public static Pair<Boolean,String> refund(String out_refund_no,String money,String out_trade_no) {
        String PARAMS_APPID = "appid";
        //商户号
        String PARAMS_MCH_ID = "mch_id";
        //二级商户号
        String PARAMS_SUB_MCH_ID = "sub_mch_id";
        //商户系统内部订单号key
        String PARAMS_OUT_TRADE_NO = "out_trade_no";
        String PARAMS_OUT_REFUND_NO = "out_refund_no";
        String PARAMS_TOTAL_FEE = "total_fee";
        String PARAMS_REFUND_FEE = "refund_fee";
        String PARAMS_SIGN_TYPE = "sign_type";
        //随机字符串key
        String PARAMS_NONCE_STR = "nonce_str";

        // These defaults survive any exception below, so a failed config load, POST or parse
        // returns false with the default failure text.
        String resultCode = "";
        String resultDesp = "退款失败";
        try {
            String wxInfo = PosApi.getWXInfo();
            JSONObject jsonObject = new JSONObject(wxInfo);
            JSONObject data = jsonObject.getJSONObject("data");
            appid = data.has("appId")?data.getString("appId"):"";
            mchid = data.has("mchId")?data.getString("mchId"):"";
            submchid = data.has("subMchId")?data.getString("subMchId"):"";
            key = data.has("key")?data.getString("key"):"";
            String p12 = data.has("cert")?data.getString("cert"):"";

            String total_fee = AmountUtil.changeY2F(money);
            // The refund amount is set equal to the order total, so a partial refund cannot be
            // requested here.
            String refund_fee = total_fee;

            String nonce = getRandomString(32);

            Map<String, String> map = new HashMap<String, String>();
            map.put(PARAMS_APPID, appid);
            map.put(PARAMS_MCH_ID,mchid);
            if (!"".equals(submchid)) {
                map.put(PARAMS_SUB_MCH_ID, submchid);//子商户id
            }
            map.put(PARAMS_NONCE_STR, nonce);
            map.put(PARAMS_OUT_TRADE_NO, out_trade_no);
            map.put(PARAMS_OUT_REFUND_NO, out_refund_no);
            map.put(PARAMS_TOTAL_FEE, total_fee);
            map.put(PARAMS_REFUND_FEE, refund_fee);
            map.put(PARAMS_SIGN_TYPE, "MD5");


            String genSign = getSign(map,key);

            StringBuffer strBuffer = new StringBuffer("<xml><appid>");
            strBuffer.append(appid).append("</appid><mch_id>");
            strBuffer.append(mchid).append("</mch_id>");
            if (!"".equals(submchid)) {
                strBuffer.append("<sub_mch_id>").append(submchid).append("</sub_mch_id>");
            }
            strBuffer.append("<sign_type>").append("MD5").append("</sign_type><nonce_str>").append(nonce).append("</nonce_str><out_trade_no>");
            strBuffer.append(out_trade_no).append("</out_trade_no><out_refund_no>");
            strBuffer.append(out_refund_no).append("</out_refund_no><total_fee>");
            strBuffer.append(total_fee).append("</total_fee><refund_fee>");
            strBuffer.append(refund_fee).append("</refund_fee><sign>");
            strBuffer.append(genSign).append("</sign>");
            strBuffer.append("</xml>");

            String result = HttpUtils.wxPost(p12,mchid,strBuffer.toString());
            LogUtil.I(result);
            //xml解析
            try {
                // A parse failure here only logs, leaving resultCode empty and so producing a
                // false result.
                resultCode = ReturnXMLParser.parseGetAuthInfoXML(result, "result_code");
                resultDesp = ReturnXMLParser.parseGetAuthInfoXML(result, "err_code_des");
            } catch (Exception e) {
                LogUtil.I("解析xml出错"+e.getMessage());
                e.printStackTrace();

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a result_code of exactly SUCCESS yields true; the second element is the
        // err_code_des value, or the default text if it was never read.
        return new Pair<>(VAL_RSP_PARAMS_SUCCESS.equals(resultCode),resultDesp);


    }

}
