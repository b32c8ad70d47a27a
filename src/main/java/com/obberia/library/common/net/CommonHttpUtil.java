/*
 * Builds HTTP requests from per-instance parameters and headers, sends them through a
 * SimpleHttpUtil, and turns the response into a map keyed by errno, content, Content-Length, url
 * and, after a redirect, Location. Class-wide defaults in DEFAULTPARAMS are copied into each
 * instance's parameter map when it is built or cleared, so addDefaultParams must run before an
 * instance is created to affect it. When a StreamHelper is set, all parameters are sent as one
 * encoded d2 value. The GET, POST, JSON, download and file-upload entry points all read the same
 * parameter and header state, then share processResult and errorResult.
 */
package com.obberia.library.common.net;

import android.util.Log;
import android.util.Pair;

import com.obberia.library.common.io.IoStreamUtil;
import com.obberia.library.helper.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * CommonHttpUtil ： 网络访问
 */
public class CommonHttpUtil {
    private static final String TAG = "CommonHttpUtil";

    /**
     * Result key for the outcome flag; ERRORNO_OK marks a 200 or 500 response, and ERRORNO_KO
     * marks every result built by errorResult.
     */
    public static final String ERRORNO = "errno";
    public static final String ERRORNO_OK = "0";
    public static final String ERRORNO_KO = "1";

    /**
     * Further result-map keys that processResult fills.
     */
    public static final String CONTENT = "content";
    public static final String ENCRYPT_DATA = "encrypt_data";
    public static final String URL = "url";
    public static final String LOCATION = "Location";

    /**
     * Header names; CONTENT_LENGTH is also the result key for the parsed body length.
     */
    public static final String CONTENT_LENGTH = "Content-Length";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String USER_AGENT = "User-Agent";
    public static final String AUTHORIZATION = "Authorization";

    public static final String retryPay = "RetryPay";

    /**
     * 默认参数
     */
    protected static final ConcurrentHashMap<String, String> DEFAULTPARAMS = new ConcurrentHashMap<>();

    /**
     * Per-instance headers, passed by reference to every request this object makes.
     */
    protected ConcurrentHashMap<String, String> requestHeader = new ConcurrentHashMap<>();

    // d2 编码器
    protected static volatile StreamHelper streamHelper = null;

    /**
     * When true, processResult also stores the raw body bytes under ENCRYPT_DATA, next to the
     * decoded text.
     */
    protected boolean needEncryptData = false;

    /**
     * http参数
     */
    protected final HashMap<String, String> mParamsMap = new HashMap<>();

    protected SimpleHttpUtil simpleHttpUtil;

    /**
     * base http util
     */
    public CommonHttpUtil() {
        // Defaults are copied once here, so entries added to DEFAULTPARAMS later do not reach this
        // instance until clearParams.
        addDefaultParams();
        simpleHttpUtil = new SimpleHttpUtil();
    }

    /**
     * 设置编码器工具
     * @param streamHelper
     */
    public static void setStreamHelper(StreamHelper streamHelper) {
        // Static, so setting it changes parameter encoding for every instance from the next
        // request on.
        CommonHttpUtil.streamHelper = streamHelper;
    }

    /**
     * 添加默认参数
     * @param param 参数
     */
    public static void addDefaultParams(Map<String, String> param) {
        // Static and shared by all instances; null values are skipped, as in addParams.
        addParams(param, DEFAULTPARAMS);
    }

    /**
     * 添加默认参数
     * @param param 参数
     * @param target 目标map
     */
    protected static void addParams(Map<String, String> param, Map<String, String> target) {
        if (param == null) {
            return;
        }
        for (Map.Entry<String, String> entry : param.entrySet()) {
            // Null values are skipped, so a key mapped to null leaves any earlier value in the
            // target untouched.
            if (entry.getValue() == null) {
                continue;
            }
            LogUtil.I(entry.getKey() + ":" + entry.getValue());

            target.put(entry.getKey(), entry.getValue());
        }
    }


    /**
     * 给http参数加上默认参数
     */
    private void addDefaultParams() {
        // Uses putAll, so a default overwrites any parameter of the same name already present.
        mParamsMap.putAll(DEFAULTPARAMS);
    }

    /**
     * 添加http header
     * @param key http header key
     * @param value http header value
     */
    public void setHeader(String key, String value) {
        requestHeader.put(key, value);
    }

    public void needEncryptData(boolean need) {
        needEncryptData = need;
    }
    /**
     * 添加http参数
     * @param key http参数key
     * @param value http参数value
     */
    public void addParams(String key, String value) {
        // A null value is ignored rather than removing the key.
        if (value != null) {
            mParamsMap.put(key, value);
        }
    }

    /**
     * 添加http参数
     * @param paramsMap 添加的参数
     */
    public void addParams(Map<String, String> paramsMap) {
        addParams(paramsMap, mParamsMap);
    }

    /**
     * 清除参数
     */
    public void clearParams() {
        // Clearing also drops every parameter added after construction; the current defaults are
        // then copied back in.
        mParamsMap.clear();
        addDefaultParams();
    }


    /**
     * 加入ssl信任管理
     * @param sslSocketFactory sslSocketFactory
     * @param hostnameVerifier hostnameVerifier
     */
    public void addSSLCertVerify(SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        simpleHttpUtil.addSSLCertVerify(sslSocketFactory, hostnameVerifier);
    }

    /**
     * 获取Http请求
     * @param url url
     * @return 获取的数据 { errno : 0  content : retry}
     * @throws Exception 异常
     */
    public Map<String, Object> doGetRequest(String url) throws Exception {
        return doRequest(url, true, false, null);
    }

    /**
     * post Http请求
     * @param url url
     * @return 获取的数据 { errno : 0  content : retry}
     * @throws Exception 异常
     */
    public Map<String, Object> doPostRequest(String url) throws Exception {
        return doRequest(url, false, false, null);
    }

    /**
     * post json Http请求
     * @param url url
     * @param json json字符串
     * @return 获取的数据 { errno : 0  content : retry}
     * @throws Exception 异常
     */
    public Map<String, Object> doPostJson(String url, String json) throws Exception {
        return doRequest(url, false, false, json);
    }

    /**
     * http 下载
     * @param url url
     * @return 返回的map, 下载流包含在 CONTENT 中，请在使用后关闭流
     * @throws Exception 异常
     */
    public Map<String, Object> download(String url) throws Exception {
        return doRequest(url, true, true, null);
    }

    /**
     * http 请求
     * @param url 请求地址
     * @param isGetRequest 是否是get请求
     * @param outputContentNeedStream 返回原始数据流
     * @param json post 提交时的json字符串
     * @return 返回MAP， 请求的结果包含在CONTENT中
     * @throws Exception 异常
     */
    protected Map<String, Object> doRequest(String url,
                                            boolean isGetRequest,
                                            boolean outputContentNeedStream,
                                            String json) throws Exception {
        // 得到响应数据
        SimpleHttpUtil.OP op;
        if (isGetRequest) {
            op = SimpleHttpUtil.OP.GET;
        } else  {
            op = SimpleHttpUtil.OP.POST;
        }

        // retHeader is handed to getData and later read by processResult for Content-Length.
        ConcurrentHashMap<String, String> reqHeader = requestHeader;
        Map<String, String> reqParam = getD2ParameterMap();
        HashMap<String, String> retHeader = new HashMap<>();

        // Exceptions from getData are thrown straight to the caller, since this call sits outside
        // the try block.
        Pair<Integer, InputStream> response = simpleHttpUtil.getData(json, op, url, reqParam, reqHeader, retHeader);

        try {
            return processResult(outputContentNeedStream, response, retHeader, url);
        } catch (IOException e) {
            LogUtil.w("process result error", e);
            // An IOException while reading the body becomes an errno 1 result with the code from
            // handleException, instead of being thrown.
            return errorResult(new HashMap<String, Object>(), simpleHttpUtil.handleException(e));
        } finally {
            Log.d(TAG, "finally close connection");
            // For download the caller still needs the open stream in CONTENT, so the connection is
            // left open and closing it is up to the caller via closeConnection.
            if (!outputContentNeedStream) {
                closeConnection();
            }
        }
    }

    /**
     * 处理http返回的数据
     * @param outputContentNeedStream 标志原始数据流输出，请关闭流
     * @param response 原始数据流
     * @param retHeader respond retHeader
     * @param url url
     * @return 处理后的返回数据 { errno : 0  content : retry}
     * @throws IOException 异常
     */
    protected Map<String, Object> processResult(boolean outputContentNeedStream, Pair<Integer, InputStream> response, Map<String, String> retHeader, String url) throws IOException {
        HashMap<String, Object> result = new HashMap<>();

        int status = response.first;
        // Both 200 and 500 count as a normal answer whose body is returned under CONTENT; every
        // other status goes to errorResult.
        if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            // 正常返回
            result.put(ERRORNO, ERRORNO_OK);

            // A missing or unparsable Content-Length leaves 0; for example a header value " 2048 "
            // is trimmed, parsed to 2048 and logged as 2 KB through integer division.
            long contentLength = 0;
            String length = retHeader.get(CONTENT_LENGTH);
            if (length != null) {
                length = length.trim();
                try {
                    contentLength = Long.parseLong(length);
                } catch (Exception e) {
                    Log.e(TAG, "conentLength parse error,"+length);
                }
            }
            Log.d(TAG, "Content-Length = " + contentLength / 1024 + "KB");
            // Stored as a Long, not a String.
            result.put(CONTENT_LENGTH, contentLength);

            if (outputContentNeedStream) {
                // The stream is handed over unread, so the caller must close it.
                result.put(CONTENT, response.second);
            } else {
                InputStream in = new BufferedInputStream(response.second);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole body is buffered in memory before it is decoded as UTF-8.
                IoStreamUtil.isToOs(in, out);
                in.close();
                if (needEncryptData) {
                    result.put(ENCRYPT_DATA, out.toByteArray());
                }
                result.put(CONTENT, out.toString("UTF-8"));
            }
        } else {
            // 错误发送错误码
            errorResult(result, response.first);
        }

        // Added for every status, error or not, whenever SimpleHttpUtil reports a non-empty last
        // redirect target.
        String location = simpleHttpUtil.getLastRedirectUrl();
        if (location != null && location.length() > 0) {
            result.put(LOCATION, location);
        }
        // The URL passed in is always included, whatever the status.
        result.put(URL, url);
        return result;
    }

    /**
     * 构造Error
     * @param errorBody Error要返回的体，为null是产生新map
     * @param status Error 错误码
     * @return Error { errno = 1, content = error }
     */
    protected Map<String, Object> errorResult(Map<String, Object> errorBody, int status) {
        // A null body gets a fresh map, so callers can pass null and still receive a filled error.
        if(errorBody == null) {
            errorBody = new HashMap<>();
        }
        errorBody.put(ERRORNO, ERRORNO_KO);

        // Known codes map to fixed messages; any other code, such as 404, falls to the default and
        // yields "status code = 404".
        switch (status) {
            case -1:
                errorBody.put(CONTENT, "socket time out");
                break;
            case -3:
                errorBody.put(CONTENT, "io error");
                break;
            case -2:
                errorBody.put(CONTENT, "connect error");
                break;
            case 401:
                errorBody.put(CONTENT, "token expired");
                break;
            case -99:
                errorBody.put(CONTENT, "other error");
                break;
            default:
                errorBody.put(CONTENT, "status code = " + status);
                break;
        }
        return errorBody;
    }

    /**
     * 获得经过D2编码的参数
     * @return 经过D2编码的参数
     */
    protected Map<String, String> getD2ParameterMap() {
        // With a helper set and at least one parameter, the whole map is JSON-encoded and replaced
        // by a single d2 entry; for example {a=1} becomes the JSON text {"a":"1"}, which is
        // encoded and sent as the value of d2.
        if(mParamsMap.size() > 0 && streamHelper != null) {
            JSONObject jsonObject = new JSONObject(mParamsMap);
            String paramString = jsonObject.toString();
            String data = streamHelper.enc2ToBase64(paramString); // 加密
            Log.d(TAG, "params is " + paramString);
            HashMap<String, String> retMap = new HashMap<>();
            retMap.put("d2", data);
            return retMap;
        }
        // Otherwise the live parameter map itself is returned, not a copy, including when it is
        // empty.
        return mParamsMap;
    }

    /**
     * 上传文件
     * @param url  url
     * @param fis file
     * @return 获取的数据 { errno : 0  content : retry, url: url, Location: xxxx}
     * @throws InterruptedException 异常
     */
    public Map<String, Object> postFile(String url, SimpleHttpUtil.FileInfo... fis) throws InterruptedException {

        // 得到响应数据
        ConcurrentHashMap<String, String> reqHeader = requestHeader;
        Map<String, String> reqParam = getD2ParameterMap();
        HashMap<String, String> respHeader = new HashMap<>();

        List<SimpleHttpUtil.FileInfo> fileInfos = null;
        // A null varargs array is passed on as a null list rather than an empty one.
        if (fis != null) {
            fileInfos = Arrays.asList(fis);
        }
        Pair<Integer, InputStream> response = simpleHttpUtil.postFile(url, fileInfos, reqParam, reqHeader, respHeader);

        try {
            // Upload responses are always read fully into CONTENT, so the connection can be closed
            // in finally on every path.
            return processResult(false, response, respHeader, url);
        } catch (IOException e) {
            LogUtil.w("process result error", e);
            return  errorResult(new HashMap<String, Object>(), simpleHttpUtil.handleException(e));
        } finally {
            closeConnection();
        }
    }

    /**
     * 关闭Connection
     */
    public void closeConnection() {
        // Needed after download once the caller has finished with the returned stream, since
        // doRequest skips it in that case.
        simpleHttpUtil.closeConnection();
    }

}
