package com.obberia.api;

import com.obberia.library.common.net.CommonHttpUtil;
import com.obberia.library.common.net.SimpleHttpUtil;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTP calls to the back office, sent through CommonHttpUtil.
 * <p>
 * Wire format:
 * <ul>
 * <li>Base address: the URLs PosUrl builds; the "location" setting (SharedPreferences "SmartPos")
 * replaces the built-in host, e.g. "http://127.0.0.1:8080/posapi".</li>
 * <li>doGet(url, params): GET url?k=v&amp;... (joined with '&amp;' when url already has a query); each
 * value URL-encoded once as UTF-8, keys as given. Values a caller encoded itself (paramsJson) arrive
 * encoded twice.</li>
 * <li>doPost(url, params): POST, body application/x-www-form-urlencoded k=v&amp;..., values URL-encoded
 * once as UTF-8.</li>
 * <li>doGet/doPost(..., true): the same, with the extra header "RetryPay: true".</li>
 * <li>Token: doGet/doPost send "Authorization: Bearer &lt;token&gt;" while a token is held. With no
 * token and a saved client_id the token is fetched first: POST form to PosUrl.POS_OAUTH_TOKEN_URL
 * grant_type=client_credentials&amp;client_id=..&amp;client_secret=.. (saved at registration); the answer
 * is JSON {"access_token":"..."} or {"error":"..","error_description":".."}, whose description is
 * the POS message (getPosMsg). A 401 answer fetches a new token and repeats the request once.</li>
 * <li>_doPost(url, params, charset, content): POST body = content (UTF-8 bytes), header
 * "Content-Type: application/json;charset=&lt;charset&gt;", params (if any) URL-encoded in the query;
 * no token.</li>
 * <li>sendGet/sendPost: as doGet/doPost, no token. postFile: multipart/form-data, the params as
 * fields and the file as part "file". downLoadFromUrl: plain GET.</li>
 * <li>Answer: the body of a 200 or 500 response as UTF-8 text is returned; any other status throws.</li>
 * </ul>
 */
public class PosWebUtils {

    private static final String TOKEN_EXPIRED = "token expired";

    private static volatile String token;
    private static volatile String posMsg;

    private static boolean needEncrypt;
    private static SSLSocketFactory sslSocketFactory;
    private static HostnameVerifier hostnameVerifier;

    public static void posHttpConfig(boolean encrypt, SSLSocketFactory factory, HostnameVerifier verifier) {
        needEncrypt = encrypt;
        sslSocketFactory = factory;
        hostnameVerifier = verifier;
    }

    public static String getToken() {
        return token;
    }

    public static void clearToken() {
        token = null;
    }

    public static String getPosMsg() {
        return posMsg;
    }

    /**
     * 获取token
     */
    public static synchronized boolean accessToken() throws Exception {
        String clientId = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "client_id");
        if (BaseUtil.isNull(clientId)) {
            return false;
        }
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "client_credentials");
        params.put("client_id", clientId);
        params.put("client_secret", SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "client_secret"));
        String result = content(send(PosUrl.POS_OAUTH_TOKEN_URL, params, false, false, null));
        JSONObject object = new JSONObject(result);
        if (object.has("access_token")) {
            token = object.getString("access_token");
            posMsg = null;
            return true;
        }
        token = null;
        posMsg = object.optString("error_description", null);
        return false;
    }

    public static String doGet(String url, Map<String, String> params) throws Exception {
        return doGet(url, params, false);
    }

    public static String doGet(String url, Map<String, String> params, boolean retryPay) throws Exception {
        return request(url, params, true, retryPay);
    }

    public static String doPost(String url, Map<String, String> params) throws Exception {
        return doPost(url, params, false);
    }

    public static String doPost(String url, Map<String, String> params, boolean retryPay) throws Exception {
        return request(url, params, false, retryPay);
    }

    public static String _doPost(String url, Map<String, String> params, String charset, String content) throws Exception {
        CommonHttpUtil http = newHttp();
        http.setHeader(CommonHttpUtil.CONTENT_TYPE, "application/json;charset=" + charset);
        String realUrl = url;
        if (params != null && !params.isEmpty()) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.append(query.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            realUrl = url + (url.contains("?") ? "&" : "?") + query;
        }
        return content(http.doPostJson(realUrl, content));
    }

    public static String sendGet(String url, Map params) throws Exception {
        return content(send(url, toStringMap(params), true, false, null));
    }

    public static String sendPost(String url, Map params) throws Exception {
        return content(send(url, toStringMap(params), false, false, null));
    }

    public static String postFile(String url, Map<String, String> params, File file) throws Exception {
        CommonHttpUtil http = newHttp();
        http.addParams(params);
        return content(http.postFile(url, SimpleHttpUtil.FileInfo.createFromFile(file)));
    }

    public static String downLoadFromUrl(String url) throws Exception {
        return content(newHttp().doGetRequest(url));
    }

    private static String request(String url, Map<String, String> params, boolean get, boolean retryPay) throws Exception {
        if (token == null) {
            accessToken();
        }
        Map<String, Object> result = send(url, params, get, retryPay, token);
        if (TOKEN_EXPIRED.equals(result.get(CommonHttpUtil.CONTENT)) && accessToken()) {
            result = send(url, params, get, retryPay, token);
        }
        return content(result);
    }

    private static Map<String, Object> send(String url, Map<String, String> params, boolean get, boolean retryPay,
                                            String bearer) throws Exception {
        CommonHttpUtil http = newHttp();
        http.addParams(params);
        if (bearer != null) {
            http.setHeader(CommonHttpUtil.AUTHORIZATION, "Bearer " + bearer);
        }
        if (retryPay) {
            http.setHeader(CommonHttpUtil.retryPay, "true");
        }
        return get ? http.doGetRequest(url) : http.doPostRequest(url);
    }

    private static CommonHttpUtil newHttp() {
        CommonHttpUtil http = new CommonHttpUtil();
        http.needEncryptData(needEncrypt);
        http.addSSLCertVerify(sslSocketFactory, hostnameVerifier);
        return http;
    }

    private static String content(Map<String, Object> result) throws Exception {
        Object content = result.get(CommonHttpUtil.CONTENT);
        if (!CommonHttpUtil.ERRORNO_OK.equals(result.get(CommonHttpUtil.ERRORNO))) {
            LogUtil.w("request fail: " + result.get(CommonHttpUtil.URL) + " " + content);
            throw new Exception(String.valueOf(content));
        }
        return (String) content;
    }

    private static Map<String, String> toStringMap(Map params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                map.put(String.valueOf(key), value == null ? null : String.valueOf(value));
            }
        }
        return map;
    }
}
