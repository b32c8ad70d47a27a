/*
 * Static shortcuts that build an HttpRequest for a fixed method and send it at once: overloads
 * taking a callback call enqueue2 and return immediately, while those returning a String call
 * execute2 and block. Most of them fill in nulls for omitted arguments and delegate to a fuller
 * overload, so each chain ends in one HttpRequest constructor call. Follow a chain to its last
 * call to see which HTTP method is actually sent.
 */
package app.http;

import app.http.callback.FileCallback;
import app.http.callback.HttpCallback;
import app.http.model.BodyType;
import app.http.model.HttpMethod;

import java.io.File;
import java.util.List;
import java.util.Map;

public class HttpUtils2 {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";

    /**
     * MIME strings that fit the fileType parameter of the upload methods, where HttpRequest passes
     * them to MediaType.parse.
     */
    public static final String MEDIA_FILE = "file/*";
    public static final String MEDIA_IMAGE = "image/*";
    public static final String MEDIA_AUDIO = "audio/*";
    public static final String MEDIA_VIDEO = "video/*";

    /**
     * Sends a GET with no query parameters and no headers.
     */
    public static void get(String url, HttpCallback callBack) {
        getJson(url, null, null, callBack);
    }


    /**
     * For GET, build appends data to the URL and ignores the body type, so {id=5} yields url?id=5
     * rather than a JSON body.
     */
    public static void getJson(String url, Map<String, Object> data, Map<String, String> headers, HttpCallback callBack) {
        getWithBody(url, BodyType.JSON, data, headers, callBack);
    }

    public static void getWithBody(String url, BodyType type, Map<String, Object> data, Map<String, String> headers, HttpCallback callBack) {
        // enqueue2 returns at once; the outcome reaches callBack on OkHttp's callback thread.
        new HttpRequest(HttpMethod.GET, url,type, data, headers, callBack).enqueue2();
    }

    public static void getWithBodyType(String url,BodyType bodyType,HttpCallback callback){
        // Ends in post with null params and headers, so this sends a POST with no params of the
        // given body type.
        getWithParams(url,bodyType,null,callback);
    }


    public static void getWithParams(String url, BodyType bodyType, Map<String,Object> params,HttpCallback callback){
        // Headers are fixed to null; bodyType chooses a form or JSON body.
        post(url, bodyType, params, null, callback);
    }

    /**
     * Blocks until the response is read and returns "" on failure, as postSync does.
     */
    public static String getWithParams(String url, BodyType bodyType, Map<String, Object> params, Map<String, String> headers) {
        // Like the callback form, this sends a POST.
        return postSync(url, bodyType, params, headers);
    }

    public static void post(String url, BodyType type, Map<String, Object> params, Map<String, String> headers, HttpCallback callBack) {
        new HttpRequest(HttpMethod.POST, url, type, params, headers, callBack).enqueue2();
    }


    public static String postSync(String url, BodyType type, Map<String, Object> params, Map<String, String> headers) {

        // A null callback is fine because execute2 never reads it.
        return new HttpRequest(HttpMethod.POST, url, type, params, headers, null).execute2();
    }

    public static void postWithBodyType(String url,BodyType bodyType,HttpCallback callback){
        // Chains through postWithParams to put, so the request is sent as PUT.
        postWithParams(url,bodyType,null,callback);
    }

    public static void postWithParams(String url, BodyType bodyType, Map<String,Object> params,HttpCallback callback){
        // Delegates to put with headers fixed to null.
        put(url, bodyType, params, null, callback);
    }

    public static void put(String url, BodyType type, Map<String, Object> params, Map<String, String> headers, HttpCallback callBack) {
        new HttpRequest(HttpMethod.PUT, url, type, params, headers, callBack).enqueue2();
    }


    public static String deleteSync(String url, BodyType type) {
        // Each step of this chain adds one null default: first params, then headers.
        return deleteSyncWithParams(url, type, null);
    }
    public static String deleteSyncWithParams(String url, BodyType type, Map<String,Object> params) {
        return deleteSyncWithHeaders(url, type, params,null);
    }
    public static String deleteSyncWithHeaders(String url, BodyType type, Map<String,Object> params, Map<String, String> headers) {
        // DELETE carries a form or JSON body built from params, and the call blocks.
        return new HttpRequest(HttpMethod.DELETE, url, type, params, headers, null).execute2();
    }

    /**
     * 文件上传专用 同步
     */
    public static String uploadSync(String url, File file, String fileKey, String fileType, Map<String, Object> params, Map<String, String> headers) {

        // With params null only the file part is sent; otherwise the params become text parts
        // placed before it.
        return new HttpRequest(HttpMethod.POST, url, params, file, fileKey, fileType, headers, null).execute2();
    }

    /**
     * 文件上传  异步
     */
    public static void upload(String url, File file, String fileKey, String fileType, Map<String, Object> params, Map<String, String> headers, HttpCallback callBack) {
        // Same request as uploadSync, but returns immediately and reports through callBack.
        new HttpRequest(HttpMethod.POST, url, params, file, fileKey, fileType, headers, callBack).enqueue2();
    }

    public static void uploadFiles(String url, List<File> files, String fileKey, String fileType, HttpCallback callBack) {
        // Passes null params; every file shares fileKey as its part name.
        uploadFilesWithParams(url, null, files, fileKey, fileType, callBack);
    }

    public static void uploadFilesWithParams(String url, Map<String, Object> params, List<File> files, String fileKey, String fileType, HttpCallback callBack) {
        uploadFileListWithHeaders(url,params,files,fileKey,fileType,null,callBack);
    }

    public static void uploadFileListWithHeaders(String url, Map<String,Object> params, List<File> files, String fileKey, String fileType, Map<String,String> headers, HttpCallback callBack) {
        // Resolves to the List<File> constructor of HttpRequest, which posts a multipart body.
        new HttpRequest(HttpMethod.POST, url, params, files, fileKey, fileType, headers, callBack).enqueue2();
    }

    public static void uploadFileMap(String url, Map<String, File> fileMap, String fileType, HttpCallback callBack) {
        // Unlike the list uploads, params follow fileMap and fileType in the parameter list.
        uploadFileMapWithParams(url, fileMap, fileType, null, callBack);
    }

    public static void uploadFileMapWithParams(String url, Map<String, File> fileMap, String fileType, Map<String, Object> params, HttpCallback callBack) {
        uploadFileMapWithHeaders(url, fileMap, fileType, params, null, callBack);
    }

    public static void uploadFileMapWithHeaders(String url, Map<String, File> fileMap, String fileType, Map<String, Object> params, Map<String,String> headers, HttpCallback callBack) {
        // Map keys become part names; headers may be null.
        new HttpRequest(HttpMethod.POST, url, params, fileMap, fileType, headers, callBack).enqueue2();
    }

    public static void getWithResult(String url,FileCallback callBack){
        // A FileCallback is accepted where HttpCallback is expected, so it must be an
        // HttpCallback; this sends a GET with no query parameters.
        getJsonResult(url,null,callBack);
    }

    public static void getJsonResult(String url, Map<String, Object> data,FileCallback callBack) {
        // Routes through getWithBody with null headers, so data becomes query parameters.
        getWithBody(url, BodyType.JSON, data,null,callBack);
    }


}
