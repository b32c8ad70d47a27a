/*
 * Builds one OkHttp request during construction from a method, URL, body type, parameters,
 * optional files and headers, then sends it asynchronously through enqueue2 or blocking through
 * execute2. Every constructor funnels into the eleven-argument one, which stores the fields and
 * calls build. build picks a client, then encodes params as a query string for GET or as a form or
 * JSON body otherwise, or assembles a multipart POST when any file field is set. The finished
 * request is kept in request, so fields changed after construction have no effect until build runs
 * again.
 */
package app.http;

import app.http.callback.HttpCallback;
import app.http.model.BodyType;
import app.http.model.CallbackRequestBody;
import app.http.model.HttpMethod;
import app.http.model.JsonRequestBody;

import com.minevo.wmpos.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {

    /**
     * Set by build: a client chosen from HttpClientProvider by URL, the builder being filled, and
     * the built request that enqueue2 and execute2 submit.
     */
    public OkHttpClient client;
    public Request.Builder requestBuilder;
    public Request request;

    public HttpMethod methodType;
    public BodyType bodyType;
    public String url;
    public Map<String, Object> params;

    public File file;//单文件上传时使用
    /**
     * Multipart part name for the single file and for every file of fileList; fileMap supplies its
     * own part names.
     */
    public String fileKey;
    /**
     * Passed to MediaType.parse as the content type of every uploaded file part.
     */
    public String fileType;

    public List<File> fileList;//多文件上传时使用
    public Map<String, File> fileMap;//多文件以及对应key,上传时使用
    /**
     * May be null: enqueue2 checks it before each use, and the blocking helpers in HttpUtils2 pass
     * null.
     */
    public HttpCallback callback;

    /**
     * Used by the anonymous Callback in enqueue2 to reach this request's callback.
     */
    public static HttpCallback getCallback(HttpRequest httpRequest) {
        return httpRequest.callback;
    }

    public Map<String, String> headers;

    /**
     * 无文件请求专用
     */
    public HttpRequest(HttpMethod methodType, String url,BodyType bodyType, Map<String, Object> params, Map<String, String> headers, HttpCallback callback) {
        // All file fields are passed as null, so build takes the plain parameter path.
        this(methodType, url, bodyType, null, null, null, null, null, params, headers, callback);
    }

    public HttpRequest(HttpMethod methodType, String url,BodyType bodyType, Map<String, String> headers, HttpCallback callback) {
        // Same as above with params null: a GET keeps its URL unchanged and a FORM body is sent
        // empty.
        this(methodType, url, bodyType, null, null, null, null, null, null, headers, callback);
    }

    /**
     * 文件上传专用
     */
    public HttpRequest(HttpMethod methodType, String url, Map<String, Object> params, File file, String fileKey, String fileType, Map<String, String> headers, HttpCallback callback) {
        // bodyType is fixed to FORM, though the file path in build never reads it; null params
        // selects addSingleFile, otherwise addFormAndFile.
        this(methodType, url, BodyType.FORM, file, null, fileKey, null, fileType, params, headers, callback);
    }

    public HttpRequest(HttpMethod methodType, String url, Map<String, Object> params, List<File> fileList, String fileKey, String fileType, Map<String, String> headers, HttpCallback callback) {
        // Every file in fileList is sent under the same fileKey.
        this(methodType, url, BodyType.FORM, null, fileList, fileKey, null, fileType, params, headers, callback);
    }

    public HttpRequest(HttpMethod methodType, String url, Map<String, Object> params, Map<String, File> fileMap, String fileType, Map<String, String> headers, HttpCallback callback) {
        // Each map key becomes the part name of its file, so no fileKey is needed.
        this(methodType, url, BodyType.FORM, null, null, null, fileMap, fileType, params, headers, callback);
    }

    /**
     * 万能
     */
    public HttpRequest(HttpMethod methodType, String url, BodyType bodyType, File file, List<File> fileList, String fileKey, Map<String, File> fileMap, String fileType, Map<String, Object> params, Map<String, String> headers, HttpCallback callback) {
        this.methodType = methodType;
        this.bodyType = bodyType;
        this.url = url;
        this.file = file;
        this.fileList = fileList;
        this.fileKey = fileKey;
        this.fileMap = fileMap;
        this.fileType = fileType;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
        // build runs last so it sees every field; the request is complete when the constructor
        // returns.
        build();
    }

    public final void build() {
        // Requests whose URL contains this path use the client from getSnClient; all others share
        // getClient.
        if(url.contains("api/pos/machine/querySnStateBySnCode")){
            client = HttpClientProvider.getSnClient();
        }else {
            client = HttpClientProvider.getClient();
        }
        requestBuilder = new Request.Builder();      //构造请求
        //没有文件时,进入正常请求方式
        if (file == null && fileList == null && fileMap == null) {
            // Any non-null file field sends control to attachFiles instead. GET sets no method
            // because OkHttp's Request.Builder defaults to GET; its params go into the URL, not a
            // body.
            switch (methodType) {
                case GET:
                    appendQueryParams();        //GET请求将参数附加在URL后面
                    break;
                case POST:
                    requestBuilder.post(buildBody());
                    break;
                case PUT:
                    requestBuilder.put(buildBody());
                    break;
                case DELETE:
                    // DELETE carries the same form or JSON body as POST and PUT.
                    requestBuilder.delete(buildBody());
                    break;
                // Any other method leaves the builder at its default GET with no body.
                default:
                    break;
            }
        } else {
            //传入文件后,进入文件处理方式
            //目前文件专用方法只支持POST
            attachFiles();
        }
        // Set after the switch because appendQueryParams rewrites url for GET; setting it earlier
        // would drop the query string.
        requestBuilder.url(url);
        if (headers != null) addHeaders();
        request = requestBuilder.build();
    }

    /**
     * 构建表单方式的请求体  表单数据或Json
     */
    public final RequestBody buildBody() {
        // FORM turns each param into a text field via String.valueOf, so a null value is sent as
        // the text "null"; JSON hands the whole map to JsonRequestBody. A bodyType not handled
        // here returns null, which Request.Builder rejects for POST and PUT.
        switch (bodyType) {
            case FORM:
                FormBody.Builder builder = new FormBody.Builder();
                if (params != null) {
                    for (String key : params.keySet()) {
                        builder.add(key, String.valueOf(params.get(key)));
                    }
                }
                return builder.build();
            case JSON:
                return new JsonRequestBody(params);

        }
        return null;
    }

    /**
     * 参数附加到URL后面
     */
    public final void appendQueryParams() {
        // Rewrites url in place: for "a/b" and {x=1, y=2} it grows to "a/b?x=1&y=2&" and the last
        // character is cut, giving "a/b?x=1&y=2"; an empty map leaves "a/b?" and the cut removes
        // the "?". Keys and values are concatenated as given without percent-encoding, in the
        // map's iteration order, and a second call appends another query.
        if (params != null) {
            url += "?";
            for (String key : params.keySet()) {
                url += key + "=" + params.get(key) + "&";
            }
            url = url.substring(0, url.length() - 1);
        }
    }

    /**
     * 追加上文件相关信息
     */
    public final void attachFiles() {
        // Checked in the order file, fileList, fileMap, so when several are set only the first
        // non-null one is sent.
        if (file != null) {
            if (params == null) {
                // Without params the body holds just the file part.
                addSingleFile();
            } else {
                addFormAndFile();
            }

        } else if (fileList != null) {
            addFileList();
        } else if (fileMap != null) {
            addFileMap();
        }
    }

    /****************************************文件相关请求******************************************/
    /**
     * 纯单文件
     */
    public final void addSingleFile() {
        // A file that does not exist adds no body, so the request goes out with the builder's
        // default GET method.
        if (file != null && file.exists()) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse(fileType), file));
            CallbackRequestBody callbackRequestBody = new CallbackRequestBody(builder.build(), callback);
            requestBuilder.post(callbackRequestBody);
        }
    }

    /**
     * 单文件+多表单
     */
    public final void addFormAndFile() {
        // Text parts from params come first, in the map's iteration order, then the file part;
        // unlike addSingleFile there is no exists() check.
        if (params != null && file != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, String.valueOf(params.get(key)));
            }
            builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse(fileType), file));
            CallbackRequestBody callbackRequestBody = new CallbackRequestBody(builder.build(), callback);
            requestBuilder.post(callbackRequestBody);
        }
    }

    /**
     * 多文件
     */
    public final void addFileList() {
        // params are optional here; the files are neither checked with exists() nor wrapped in
        // CallbackRequestBody, so callback is used only by enqueue2 on this path.
        if (fileList != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if (params != null) {
                for (String key : params.keySet()) {
                    builder.addFormDataPart(key, String.valueOf(params.get(key)));
                }
            }
            for (File file : fileList) {
                builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse(fileType), file));
            }
            requestBuilder.post(builder.build());
        }
    }

    /**
     * 多文件+多key
     */
    public final void addFileMap() {
        // Part names come from the map keys and file names from each File; every file shares the
        // one fileType.
        if (fileMap != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if (params != null) {
                for (String key : params.keySet()) {
                    builder.addFormDataPart(key, String.valueOf(params.get(key)));
                }
            }
            for (String key : fileMap.keySet()) {
                builder.addFormDataPart(key, fileMap.get(key).getName(), RequestBody.create(MediaType.parse(fileType), fileMap.get(key)));
            }
            requestBuilder.post(builder.build());
        }
    }

    /**
     * 添加请求头
     */
    public final void addHeaders() {
        // addHeader appends rather than replaces, so each entry becomes its own header line.
        if (headers != null) {
            for (String key : headers.keySet()) {
                requestBuilder.addHeader(key, headers.get(key));
            }
        }
    }


    /* *****************************************************************************************/
    /**
     * 异步请求
     */
    public void enqueue2() {
        // 构造请求，并把要执行的请求加入调度
        Call call = client.newCall(request);
        // 回调函数，运行在子线程

        call.enqueue(new Callback() {
            //请求失败的回调
            @Override
            public void onFailure(final Call call, final IOException e) {
                // The callback is looked up on each invocation and skipped when null, so
                // fire-and-forget requests need none.
                if (getCallback(HttpRequest.this) != null) {
                    getCallback(HttpRequest.this).onFailure(call, e);
                }

            }

            //请求成功的回调
            @Override
            public void onResponse(final Call call, final Response response) throws IOException {

                if (getCallback(HttpRequest.this) != null) {
                    // The response is handed over unread and unclosed; reading and closing its
                    // body is left to the callback.
                    getCallback(HttpRequest.this).onResponse(call, response);
                }

            }
        });
    }

    /**
     * 同步请求
     *
     * @return 响应字符串,失败时为空串
     */
    public String execute2() {
        /**
         * 响应体
         */
        Response response = null;
        // Blocks the calling thread until the response arrives; an IOException from the network or
        // from reading the body ends in the empty-string return below.
        try {
            Call call = client.newCall(request);
            // isSuccessful below accepts codes 200 to 299; any other code falls through to the
            // empty-string return.
            response = call.execute();
            //如果请求响应成功
            if (response.isSuccessful()) {
                //返回的结果是字符串
                String string = response.body().string();

                // body().string() above read the whole body as text and closed it.
                return string;
            } else {
                //失败
                LogUtils.e("接口把偶从");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty successful body and a failure both yield "", so the return value cannot tell
        // them apart.
        return "";
    }

}
