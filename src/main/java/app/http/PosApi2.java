/*
 * Wraps the POS backend calls: binding and unbinding the scale, downloading its key files and
 * model packages, uploading weigh images and identify records, matching and pre-learning products,
 * and querying registration and SN state. Most calls go through HttpUtils2 with a StringCallback
 * or FileCallback and report to listener interfaces through HttpCallback.handler. matchProducts
 * and preLearn build OkHttp requests on httpClient themselves and post results to the main-looper
 * handler. Calls share the headers map, the sslDir folder and SPStaticUtils keys (COMPANYCODE,
 * pos_id, posCode), which bindPos writes and later calls read. The tenant header therefore depends
 * on bindPos having stored a tenant first, or on a method that rebuilds the headers with its own
 * tenant code.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.bean.ProductIdentifyRecord;
import com.minevo.wmpos.bean.ProductMatch;
import com.minevo.wmpos.dao.entity.PPreLearning;
import com.minevo.wmpos.dao.entity.PDalroNex;
import com.minevo.wmpos.dao.repository.impl.PreLearningRepository;
import com.minevo.wmpos.dao.repository.impl.DalroNexRepository;
import com.minevo.wmpos.http.OnBindPosListener;
import com.minevo.wmpos.http.OnCheckSnCodeVerificationListener;
import com.minevo.wmpos.http.OnProductMatchListener;
import com.minevo.wmpos.http.OnQueryPosRegisterInfoListener;
import com.minevo.wmpos.http.OnUnBindPosListener;
import com.minevo.wmpos.http.bean.ProductMatchBean;
import com.minevo.wmpos.http.bean.ResponseAppVersion;
import com.minevo.wmpos.http.bean.ResponseEntity;
import com.minevo.wmpos.http.bean.ResponseOss;
import com.minevo.wmpos.http.bean.ResponsePosMachine;
import com.minevo.wmpos.http.bean.ResponsePosRegisterInfo;
import com.minevo.wmpos.http.bean.ResponseSnState;
import com.minevo.wmpos.listener.OnPreLearningListener;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.minevo.wmpos.utils.LogUtils;
import com.minevo.wmpos.utils.SPStaticUtils;
import com.minevo.wmpos.utils.StringUtils;

import app.ai.ModelStorage;
import app.http.model.BodyType;
import app.http.callback.FileCallback;
import app.http.callback.HttpCallback;
import app.http.callback.StringCallback;
import app.util.ApiUrls;
import app.util.CsvFloats;
import app.util.DeviceIds;
import app.util.GsonHolder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Http请求，数值实体转换，采用Gson
 */
public class PosApi2 {

    /**
     * Filled by getInstance on its first call and returned on every later call.
     */
    public static PosApi2 instance;
    /**
     * Handler bound to the main looper; matchProducts, preLearn and most checkSnCode paths post
     * listener callbacks through it, so those callbacks run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only by matchProducts and preLearn, which build their requests directly; every other
     * call goes through HttpUtils2.
     */
    public OkHttpClient httpClient;
    /**
     * Has two roles in preLearn: the number of products sent per match request, and the local
     * DalroNex row count at or above which pre-learning is refused.
     */
    public static final int PRE_LEARN_PAGE_SIZE = 2000;
    /**
     * Shared request headers. bindPos, unbindPos, queryRegisterInfo and checkSnCode replace the
     * whole map. uploadWeighImage, checkModelUpdate, uploadIdentifyRecord and queryBindState build
     * it only while it is still null, so they reuse whatever tenant the last replacing call set.
     */
    public HashMap<String, String> headers = null;
    /**
     * 请求超时时间，默认值15
     */
    public long timeout = 15L;
    /**
     * Keeps preLearn runs from overlapping; it is set just before the page loop and cleared after
     * it.
     */
    public boolean preLearnRunning = false;
    /**
     * Folder for the bound scale's key files; downloadKeyFile writes into it, and unbindPos
     * deletes from ModelStorage's ssl folder using the same file names.
     */
    public File sslDir;

    public PosApi2() {
        // Fixed 30-second connect, write and read timeouts for the requests this class builds
        // directly.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // The ssl folder is created up front so key downloads have a target; a failure is only
        // printed, and downloadKeyFile falls back to the app's external "ssl" folder if this one
        // still does not exist.
        sslDir = ModelStorage.getInstance().getSslDir();
        if (!sslDir.isDirectory()) {
            try {
                sslDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lazy singleton: the constructor, including its folder creation, runs only on the first call.
     */
    public static PosApi2 getInstance() {
        if (instance == null) {
            instance = new PosApi2();
        }
        return instance;
    }

    /**
     * 设置请求超时时间
     */
    public void setTimeout(long timeOut) {
        this.timeout = timeOut;
    }

    /**
     * 获取请求超时时间
     */
    public long getTimeout() {
        return timeout;
    }


    /**
     * 绑定秤，绑定成功后会同时下载认证文件。
     * 如果要删除认证文件，请调用unbindPos。
     *
     * @param posCode    秤编码/硬件编码
     * @param tenantCode 租户编码
     * @param snCode     设备序列号
     * @param listener   回调
     */
    public void bindPos(String posCode, String tenantCode, String snCode, OnBindPosListener listener) {
        // Body of the bind request; weighSnCode is sent explicitly as null and snType is fixed to
        // FRESH_SDK.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", posCode);
        hashMap.put("macAddress", DeviceIds.getDeviceMac());
        hashMap.put("weighSnCode", null);
        hashMap.put("snNo", snCode);
        hashMap.put("snType", "FRESH_SDK");
        // Replaces the shared headers with this tenant code, so the uploads that only build
        // headers when null keep using it afterwards.
        headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=utf-8");
        headers.put("Accept", "application/json;charset=utf-8");
        headers.put("tenant", tenantCode);
        logUploadData(hashMap);
        HttpUtils2.put(ApiUrls.BIND_URL, BodyType.JSON, hashMap, headers, new StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                String errorMsg = e.getMessage();
                // A transport failure reaches the listener as code -1 with the exception message.
                HttpCallback.handler.post(() -> {
                    listener.bindFail(-1, errorMsg);
                });
            }

            @Override
            public void onSuccess(String result) {
                WmAceKG.getPrint().d(result);
                try {
                    Type type = new TypeToken<ResponseEntity<ResponsePosMachine>>() {
                    }.getType();
                    ResponseEntity<ResponsePosMachine> responseEntity = GsonHolder.getGson().fromJson(result, type);
                    String message = responseEntity.getMessage();
                    boolean successful = responseEntity.isSuccessful();
                    // A server-side rejection is passed on with the server's own code and message.
                    if (!successful) {
                        HttpCallback.handler.post(() -> {
                            listener.bindFail(responseEntity.getCode(), message);
                        });
                        return;
                    }
                    //方案，在成功之后，再进行认证文件下载
                    ResponsePosMachine data = responseEntity.getData();
                    if (data != null) {
                        // Stores the machine id, machine code and tenant code. Later calls read
                        // COMPANYCODE for their tenant header, and queryBindState reads pos_id.
                        SPStaticUtils.put("pos_id", data.getId());
                        SPStaticUtils.put("posCode", data.getCode());
                        SPStaticUtils.put("COMPANYCODE", tenantCode);
                        String privateKeyUrl = data.getPrivateKeyUrl();
                        String wmKeyUrl = data.getWmKeyUrl();
                        // When neither key URL is present, no download starts and the bind is
                        // reported through bindLoading instead of bindSuccess.
                        if (StringUtils.isEmpty(wmKeyUrl) && StringUtils.isEmpty(privateKeyUrl)) {
                            if (listener != null) listener.bindLoading();
                            return;
                        }
                        // Only the prikey download carries the listener, so bindSuccess or
                        // bindFail comes from that file alone. Both files land in sslDir under the
                        // names that unbindPos deletes.
                        if (!StringUtils.isEmpty(wmKeyUrl)) {
                            downloadKeyFile(wmKeyUrl, "wmkey.wm", null);
                        }
                        if (!StringUtils.isEmpty(privateKeyUrl)) {
                            downloadKeyFile(privateKeyUrl, "prikey.pem", listener);
                        }
                    } else {
                        // A successful response without data is treated as a failure carrying the
                        // server's code.
                        HttpCallback.handler.post(()->{
                            listener.bindFail(responseEntity.getCode(), message);
                        });
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Unparsable JSON maps to code 1013.
                    HttpCallback.handler.post(() -> {
                        listener.bindFail(1013, "数据解析失败，请检查提交的数据");
                    });
                }
            }
        });
    }

    /**
     * 将绑定秤后返回的认证文件下载再本地
     *
     * @param filePath 文件下载路径
     */
    public void downloadKeyFile(String filePath, String newFileName, OnBindPosListener listener) {
        // Falls back to the app's external "ssl" files folder when sslDir is missing, and keeps
        // that folder in the field for later calls.
        if (sslDir == null || !sslDir.exists()) {
            sslDir = WmAceKG.getApp().getExternalFilesDir("ssl");
            sslDir.mkdirs();
        }
        // FileCallback writes the response into sslDir under newFileName, and onSuccess receives
        // that file.
        HttpUtils2.getWithResult(filePath, new FileCallback(sslDir.getAbsolutePath(), newFileName) {
            @Override
            public void onFailure(Call call, Exception e) {
                String errorMsg = e.getMessage();
                // With a null listener, as for the wmkey file in bindPos, a failure is dropped and
                // a success is only logged.
                if (listener != null) {
                    HttpCallback.handler.post(() -> {
                        listener.bindFail(-1, errorMsg);
                    });
                }
            }

            @Override
            public void onSuccess(File file) {
                String fullPath = file.getAbsolutePath();
                WmAceKG.getPrint().d(fullPath + "下载成功");
                if (listener != null) {
                    HttpCallback.handler.post(() -> {
                        listener.bindSuccess();
                    });
                }
            }
        });
    }

    /**
     * 上传称重图片
     *
     * @param identifyRecord 识别结果
     */
    public void uploadWeighImage(ProductIdentifyRecord identifyRecord) {
        // Default headers are built only when none exist, using the tenant that bindPos stored
        // under COMPANYCODE.
        if (headers == null) {
            headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=utf-8");
            headers.put("Accept", "application/json;charset=utf-8");
            headers.put("tenant", SPStaticUtils.getString("COMPANYCODE"));
        }

        String weighImageUrl = identifyRecord.getWeighImageUrl();
        // At this point weighImageUrl holds a local file path. With no path or a missing file,
        // nothing is uploaded and the identify record is never sent either.
        if (StringUtils.isEmpty(weighImageUrl)) {
            WmAceKG.getPrint().d("图片地址为空");
            return;
        }
        File file = new File(weighImageUrl);
        if (!file.exists()) {
            WmAceKG.getPrint().d("文件不存在");
            return;
        }
        HttpUtils2.upload(ApiUrls.UPLOAD_URL, file, "file", "image/*", null, headers, new StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                WmAceKG.getPrint().e(e.getLocalizedMessage());
            }

            @Override
            public void onSuccess(String result) {
                WmAceKG.getPrint().d(result);
                try {
                    Type type = new TypeToken<ResponseEntity<ResponseOss>>() {
                    }.getType();
                    ResponseEntity<ResponseOss> responseEntity = GsonHolder.getGson().fromJson(result, type);
                    if (responseEntity != null) {
                        if (responseEntity.isSuccessful()) {
                            ResponseOss data = responseEntity.getData();
                            if (data != null) {
                                // Order matters: the record's local path is replaced by the
                                // returned remote URL before uploadIdentifyRecord posts it, so the
                                // saved record points at the uploaded image.
                                String url = data.getUrl();
                                identifyRecord.setWeighImageUrl(url);
                                // 上传识别数据
                                uploadIdentifyRecord(identifyRecord);
                            }
                        } else {
                            // A rejection is only logged; nothing is retried and the identify
                            // record is not sent.
                            WmAceKG.getPrint().e(responseEntity.getMessage());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    WmAceKG.getPrint().e(e.getMessage());
                }
            }
        });
    }

    /**
     * 获取最新版本的模型包，会自动下载替换
     */
    @Deprecated
    public void checkModelUpdate() {
        if (headers == null) {
            headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=utf-8");
            headers.put("Accept", "application/json;charset=utf-8");
            headers.put("tenant", SPStaticUtils.getString("COMPANYCODE"));
        }
        // Sends the engine's current model version; a null data field in the reply is logged as no
        // upgradable package.
        Integer localVersion = WmAceKGEngine.getInstance().getModelVersion();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", "posAiModel");
        hashMap.put("version", String.valueOf(localVersion));

        HttpUtils2.getJson(ApiUrls.LATEST_VERSION_URL, hashMap, headers, new StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                try {
                    Type type = new TypeToken<ResponseEntity<ResponseAppVersion>>() {
                    }.getType();
                    ResponseEntity<ResponseAppVersion> responseEntity = GsonHolder.getGson().fromJson(result, type);
                    if (responseEntity != null) {
                        if (responseEntity.isSuccessful()) {
                            ResponseAppVersion data = responseEntity.getData();
                            if (data != null) {
                                String downloadUrl = data.getDownloadUrl();
                                // The file name is the last path segment. For "a/b/model.bin",
                                // lastIndexOf gives 3 and substring(4) yields "model.bin"; a URL
                                // without '/' gives -1, so the whole string is used.
                                int index = downloadUrl.lastIndexOf('/');
                                String name = downloadUrl.substring(index + 1);
                                downloadModel(downloadUrl, name);
                            } else {
                                WmAceKG.getPrint().d("没有可升级的模型包");
                            }
                        } else {
                            WmAceKG.getPrint().e(responseEntity.getMessage());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    WmAceKG.getPrint().e(e.getMessage());
                }
            }
        });
    }

    /**
     * 下载模型包
     *
     * @param downloadUrl 下载路径
     * @param fileName    文件名
     */
    public void downloadModel(String downloadUrl, String fileName) {
        // Saves into ModelStorage's model folder under the given name before handing the path to
        // the engine.
        HttpUtils2.getWithResult(downloadUrl, new FileCallback(ModelStorage.getInstance().getModelDir().getAbsolutePath(), fileName) {
            @Override
            public void onFailure(Call call, Exception e) {
                String errorMsg = e.getMessage();
                WmAceKG.getPrint().e(errorMsg);
            }

            @Override
            public void onSuccess(File file) {
                String fullPath = file.getAbsolutePath();
                WmAceKG.getPrint().d(fullPath + "下载成功");
                //下载成功后，尝试替换模型
                WmAceKGEngine.getInstance().replaceModel(fullPath);
            }
        });
    }

    /**
     * 上传识别结果
     *
     * @param identifyRecord 识别结果
     */
    public void uploadIdentifyRecord(ProductIdentifyRecord identifyRecord) {
        if (headers == null) {
            headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=utf-8");
            headers.put("Accept", "application/json;charset=utf-8");
            headers.put("tenant", SPStaticUtils.getString("COMPANYCODE"));
        }
        // code and accuracy go nested under identifyCode; every other field is sent flat.
        HashMap<String, Object> identifyMap = new HashMap<>();
        identifyMap.put("code", identifyRecord.getCode());
        identifyMap.put("accuracy", identifyRecord.getAccuracy());

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("sessionId", identifyRecord.getSessionId());
        hashMap.put("identifyCode", identifyMap);
        hashMap.put("posNo", identifyRecord.getPosNo());
        hashMap.put("aiType", identifyRecord.getAiType());
        // When uploadWeighImage calls this, weighImageUrl already holds the uploaded image's URL
        // rather than the local path.
        hashMap.put("weighImageUrl", identifyRecord.getWeighImageUrl());
        hashMap.put("productCode", identifyRecord.getProductId());
        hashMap.put("productName", identifyRecord.getProductName());
        hashMap.put("featureValue", identifyRecord.getValue());
        hashMap.put("topNo", identifyRecord.getTopNo());
        hashMap.put("weightingStartTime", identifyRecord.getWeightingStartTime());
        logUploadData(hashMap);
        HttpUtils2.post(ApiUrls.SAVE_IMAGE_IDENTIFY_URL, BodyType.JSON, hashMap, headers, new StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                WmAceKG.getPrint().e(e.getLocalizedMessage());
            }

            @Override
            public void onSuccess(String result) {
                WmAceKG.getPrint().d(result);
                try {
                    // The reply is parsed into a raw ResponseEntity only to log its message; no
                    // caller is told the outcome.
                    ResponseEntity responseEntity = GsonHolder.getGson().fromJson(result, ResponseEntity.class);
                    if (responseEntity != null) {
                        WmAceKG.getPrint().d(responseEntity.getMessage());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    WmAceKG.getPrint().e(e.getMessage());
                }
            }
        });
    }

    /**
     * 校验绑定状态
     *
     * @return 状态码，无返回结果时为-1，解析失败时为0
     */
    @Deprecated
    public int queryBindState() {
        if (headers == null) {
            headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=utf-8");
            headers.put("Accept", "application/json;charset=utf-8");
            headers.put("tenant", SPStaticUtils.getString("COMPANYCODE"));
        }
        // Uses the pos_id that bindPos stored.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", SPStaticUtils.getString("pos_id"));
        // getWithParams hands back the body as its return value, so this method waits for the
        // reply instead of using a callback.
        String ret = HttpUtils2.getWithParams(ApiUrls.DELETE_MACHINE_URL, BodyType.JSON, hashMap, headers);
        try {
            // Returns the server code when the body parses, -1 when the body is empty or parses to
            // null, and 0 when the JSON is malformed.
            if (!StringUtils.isEmpty(ret)) {
                WmAceKG.getPrint().d(ret);
                ResponseEntity responseEntity = GsonHolder.getGson().fromJson(ret, ResponseEntity.class);
                if (responseEntity != null) {
                    return responseEntity.getCode();
                }
            }
            return -1;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 解除绑定,在解绑成功之后会删除保存在本地的认证文件
     *
     * @param tenantCode 租户编码
     * @param snCode     设备序列号
     * @param listener   回调
     */
    public void unbindPos(String tenantCode, String snCode, OnUnBindPosListener listener) {
        // Replaces the shared headers with the given tenant before the unbind request.
        headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=utf-8");
        headers.put("Accept", "application/json;charset=utf-8");
        headers.put("tenant", tenantCode);
        HashMap<String, Object> hashMap = new HashMap<>();
        // Identifies the device by its MAC and the given SN code.
        hashMap.put("mac", DeviceIds.getDeviceMac());
        hashMap.put("snNo", snCode);
        logUploadData(hashMap);
        HttpUtils2.getJson(ApiUrls.UNBIND_URL, hashMap, headers, new StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                String errorMsg = e.getMessage();
                HttpCallback.handler.post(() -> {
                    listener.unBindFail(-1, errorMsg);
                });
            }

            @Override
            public void onSuccess(String result) {
                WmAceKG.getPrint().d(result);
                try {
                    Type type = new TypeToken<ResponseEntity<ResponsePosMachine>>() {
                    }.getType();
                    ResponseEntity<ResponsePosMachine> responseEntity = GsonHolder.getGson().fromJson(result, type);
                    // A null parse result, as from an empty body, is reported as code -1 with a
                    // network-error message.
                    if (responseEntity == null) {
                        HttpCallback.handler.post(() -> {
                            listener.unBindFail(-1, "网络错误");
                        });
                        return;
                    }
                    String message = responseEntity.getMessage();
                    boolean successful = responseEntity.isSuccessful();
                    if (!successful) {
                        HttpCallback.handler.post(() -> {
                            listener.unBindFail(responseEntity.getCode(), message);
                        });
                        return;
                    }
                    //在成功之后删除保存在本地的文件
                    try {
                        // Deletes the two file names that downloadKeyFile wrote during bindPos,
                        // and only after the server confirms the unbind. An exception here reports
                        // failure 1012, even though the server has already accepted the unbind.
                        File sslDir = ModelStorage.getInstance().getSslDir();
                        File wmKeyFile = new File(sslDir, "wmkey.wm");
                        File priKeyFile = new File(sslDir, "prikey.pem");
                        if (wmKeyFile.exists()) wmKeyFile.delete();
                        if (priKeyFile.exists()) priKeyFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        HttpCallback.handler.post(() -> {
                            listener.unBindFail(1012, "删除文件失败");
                        });
                        return;
                    }
                    // Success reaches the listener only after both delete attempts have run.
                    HttpCallback.handler.post(listener::unBindSuccess);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    HttpCallback.handler.post(() -> {
                        listener.unBindFail(1013, "数据解析失败，请检查提交的数据");
                    });
                }
            }
        });
    }

    /**
     * 商品模型识别结果二次匹配
     *
     * @param productList 秤方识别模型识别的商品列表
     * @param listener    接口回调
     */
    public void matchProducts(List<ProductMatch> productList, OnProductMatchListener listener) {
        String jsonString = new Gson().toJson(new ProductMatchBean(productList));
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonString);
        String tenantCode = SPStaticUtils.getString("COMPANYCODE");
        // Without a stored tenant code the request is never sent. This failure is called directly
        // on the caller's thread, unlike the later ones posted to mainHandler.
        if (TextUtils.isEmpty(tenantCode)) {
            listener.onFailure(2006, "本地未检测到租户信息，请重新注册");
            return;
        }
        Request request = new Request.Builder()
                .url(ApiUrls.PRODUCT_MATCH_URL)
                .post(body)
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .addHeader("Accept", "application/json;charset=utf-8")
                .addHeader("tenant", tenantCode)
                .build();
        // enqueue is asynchronous and OkHttp runs these callbacks off the caller's thread, so
        // every listener call below is posted to mainHandler.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> listener.onFailure(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx HTTP status is reported with the HTTP code and reason phrase.
                if (!response.isSuccessful()) {
                    mainHandler.post(() -> listener.onFailure(response.code(), response.message()));
                    return;
                }
                if (response.body() == null) {
                    mainHandler.post(() -> listener.onFailure(-1, "返回结果为空"));
                    return;
                }
                // string() reads the whole body at once and can be read only once.
                String responseString = response.body().string();
                Type type = new TypeToken<ResponseEntity<ProductMatchBean>>() {
                }.getType();
                ResponseEntity<ProductMatchBean> responseEntity;
                try {
                    responseEntity = new Gson().fromJson(responseString, type);
                } catch (JsonSyntaxException e) {
                    mainHandler.post(() -> listener.onFailure(1013, "返回数据解析失败"));
                    return;
                }
                if (responseEntity == null) {
                    mainHandler.post(() -> listener.onFailure(-1, "返回结果为空"));
                    return;
                }

                // Success requires code 0 plus non-null data and a non-null product list; any
                // other combination reports the server's code and message.
                if (responseEntity.getCode() == 0 && responseEntity.getData() != null && responseEntity.getData().getProductList() != null) {
                    mainHandler.post(() -> listener.onSuccess(responseEntity.getData().getProductList()));
                } else {
                    mainHandler.post(() -> listener.onFailure(responseEntity.getCode(), responseEntity.getMessage()));
                }
            }
        });
    }

    /**
     * 商品预学习接口
     *
     * @param productList 云端商品列表
     * @param listener    回调
     */
    public void preLearn(List<ProductMatch> productList, OnPreLearningListener listener) {
        // Each early exit reports 0 learned products as the third argument.
        if (TextUtils.isEmpty(SPStaticUtils.getString("COMPANYCODE"))) {
            if (listener != null)
                mainHandler.post(() -> listener.onFailure(2006, "本地未检测到租户信息，请重新注册", 0));
            return;
        }
        String tip = "本地已有学习数据，不再进行预学习";
        // Once the local DalroNex table has at least PRE_LEARN_PAGE_SIZE (2000) rows, pre-learning
        // is skipped with code 4004.
        int localLearningCount = DalroNexRepository.getInstance().count();
        if (localLearningCount >= PRE_LEARN_PAGE_SIZE) {
            XLog.w(tip);
            if (listener != null)
                mainHandler.post(() -> listener.onFailure(4004, tip, 0));
            return;
        }
        String busyTip = "后台正在进行耗时任务";
        // A second call while a run is in progress gets 4005 and changes nothing.
        if (preLearnRunning) {
            if (listener != null)
                mainHandler.post(() -> listener.onFailure(4005, busyTip, 0));
            return;
        }
        preLearnRunning = true;
        //将数据进行预处理，
        // 示例： 商品A  n1
        //      商品A  n2  组成HashMap
        HashMap<String, List<String>> learnDataMap = new HashMap<>((int) Math.ceil(1f * PreLearningRepository.getInstance().queryProductCount() / 0.75f) + 1);
        // Each PPreLearning row contributes one feature string, and rows sharing a name append to
        // one list, as in the example above.
        List<PPreLearning> pPreLearnings = PreLearningRepository.getInstance().queryAllData();
        for (PPreLearning pPreLearning : pPreLearnings) {
            if (learnDataMap.containsKey(pPreLearning.getName())) {
                learnDataMap.get(pPreLearning.getName()).add(pPreLearning.getFeature());
            } else {
                List<String> tmp = new ArrayList<>();
                tmp.add(pPreLearning.getFeature());
                learnDataMap.put(pPreLearning.getName(), tmp);
            }
        }
        //分页查询
        int pageCount = (int) Math.ceil(1f * productList.size() / PRE_LEARN_PAGE_SIZE);
        System.out.println("分页页数:" + pageCount);
        int successCount = 0;
        boolean hasErr = false;
        for (int i = 0; i < pageCount; i++) {
            int start = i * PRE_LEARN_PAGE_SIZE;
            int end;
            if (i == pageCount - 1) end = productList.size();
            else end = (i + 1) * PRE_LEARN_PAGE_SIZE;
            System.out.println(String.format("%s  %s", start, end));
            // subList is a view backed by productList, so the caller's list must not change size
            // while this loop runs.
            List<ProductMatch> sublist = productList.subList(start, end);
            ProductMatchBean bodyBean = new ProductMatchBean(sublist);
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(bodyBean));
            Request request = new Request.Builder()
                    .url(ApiUrls.PRODUCT_MATCH_URL)
                    .post(body)
                    .addHeader("Content-Type", "application/json;charset=utf-8")
                    .addHeader("Accept", "application/json;charset=utf-8")
                    .addHeader("tenant", SPStaticUtils.getString("COMPANYCODE"))
                    .build();
            try {
                // execute() is synchronous, so the whole loop blocks the calling thread, sending
                // one request per page in order.
                Response response = httpClient.newCall(request).execute();
                // A page whose response has no body is skipped without counting as an error.
                if (response.body() == null) {
                    System.out.println("response.body为空");
                    continue;
                }
                String responseString = response.body().string();
                Type type = new TypeToken<ResponseEntity<ProductMatchBean>>() {
                }.getType();
                ResponseEntity<ProductMatchBean> responseEntity = new Gson().fromJson(responseString, type);
                // For each matched product, matchProductName looks up the locally grouped
                // features. Products with no local features are skipped and not counted.
                if (responseEntity.isSuccessful()) {
                    List<ProductMatch> productList1 = responseEntity.getData().getProductList();
                    for (ProductMatch productMatch : productList1) {
                        List<String> list = learnDataMap.get(productMatch.getMatchProductName());
                        if (list == null) continue;
                        for (String featureVal : list) {
                            // Each feature string is first saved as a DalroNex row under the
                            // product number. It is then parsed by CsvFloats and added to the
                            // engine with that row id, so table rows and engine entries correspond
                            // one to one.
                            long rowID = DalroNexRepository.getInstance().addDalroNexWithRowId(new PDalroNex(productMatch.getProductNumber(), featureVal));
                            float[] floats = CsvFloats.splitToFloats(featureVal);
                            WmAceKGEngine.getInstance().addFeature(floats, productMatch.getProductNumber(), rowID);
                            System.out.println(String.format("%s %s学习成功，行号:%s", productMatch.getProductNumber(), productMatch.getProductName(), rowID));
                        }
                        // successCount counts matched products that had features, not individual
                        // features.
                        successCount++;
                        // Switches on the EnablePreLearningData config when the first product is
                        // learned and leaves it as "1" afterwards.
                        if (!PosConfigManager.getInstance().get("EnablePreLearningData").equals("1")) {
                            PosConfigManager.getInstance().set("EnablePreLearningData", "1");
                        }
                    }
                } else {
                    // A rejected page stops the loop. Pages already processed stay learned, and
                    // their count is passed to onFailure.
                    if (listener != null) {
                        hasErr = true;
                        int finalSuccessCount = successCount;
                        mainHandler.post(() -> listener.onFailure(responseEntity.getCode(), responseEntity.getMessage(), finalSuccessCount));
                    }
                    break;
                }
            } catch (Exception e) {
                // Any exception, whether network, parsing or database, also stops the loop and
                // reports code -1 with the count so far.
                XLog.e(e.toString());
                if (listener != null) {
                    hasErr = true;
                    int finalSuccessCount = successCount;
                    mainHandler.post(() -> listener.onFailure(-1, "预学习失败 " + e.getMessage(), finalSuccessCount));
                }
                break;
            }
        }
        // onSuccess is posted only when no failure was reported for this run.
        if (listener != null && !hasErr) {
            int finalSuccessCount = successCount;
            mainHandler.post(() -> listener.onSuccess(finalSuccessCount));
        }
        learnDataMap.clear();
        // Cleared after the loop so the next call can run; the early returns above exit before the
        // flag is set.
        preLearnRunning = false;
    }

    /**
     * 查询注册信息
     *
     * @param listener 回调
     */
    public void queryRegisterInfo(OnQueryPosRegisterInfoListener listener) {
        // The tenant header is fixed to "0". This map also stays in the shared field, so later
        // calls that build headers only when null send tenant "0" until another method replaces
        // it.
        headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=utf-8");
        headers.put("Accept", "application/json;charset=utf-8");
        headers.put("tenant", "0");
        HashMap<String, Object> hashMap = new HashMap<>();
        // Looks the device up by MAC address under the key "MacAddress", spelled differently from
        // bindPos's "macAddress".
        hashMap.put("MacAddress", DeviceIds.getDeviceMac());
        logUploadData(hashMap);
        HttpUtils2.getJson(ApiUrls.GET_ID_BY_MAC_URL, hashMap, headers, new StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                HttpCallback.handler.post(()->{
                    listener.onFailure(-1, e.getMessage());
                });
            }

            @Override
            public void onSuccess(String result) {
                XLog.i(result);
                try {
                    Type type = new TypeToken<ResponseEntity<ResponsePosRegisterInfo>>() {
                    }.getType();
                    ResponseEntity<ResponsePosRegisterInfo> responseEntity = new Gson().fromJson(result, type);
                    // A server rejection keeps its code. Success without data and a null parse
                    // both give -1. A full success passes the posId, snCode and code from the
                    // data.
                    if (responseEntity != null) {
                        if (!responseEntity.isSuccessful()) {
                            HttpCallback.handler.post(()->{
                                listener.onFailure(responseEntity.getCode(), responseEntity.getMessage());
                            });
                        } else if (responseEntity.getData() == null) {
                            HttpCallback.handler.post(()->{
                                listener.onFailure(-1, "返回结果为空");
                            });
                        } else {
                            HttpCallback.handler.post(()->{
                                listener.onSuccess(responseEntity.getData().getPosId(), responseEntity.getData().getSnCode(), responseEntity.getData().getCode());
                            });
                        }
                    } else {
                        HttpCallback.handler.post(()->{
                            listener.onFailure(-1, "网络错误");
                        });
                    }
                } catch (JsonSyntaxException e) {
                    HttpCallback.handler.post(()->{
                        listener.onFailure(1013, "返回数据解析失败");
                    });
                }
            }
        });
    }

    /**
     * 验证SN码
     *
     * @param snCode   SN码
     * @param listener 回调监听
     */
    public void checkSnCode(String snCode, OnCheckSnCodeVerificationListener listener) {
        // Without a listener nothing is sent, because no result could be delivered.
        if (listener == null) return;
        if (TextUtils.isEmpty(snCode)) {
            mainHandler.post(() -> listener.onFailure(-1, "传入snCode参数为空"));
            return;
        }
        String tenantCode = SPStaticUtils.getString("COMPANYCODE");
        if (TextUtils.isEmpty(tenantCode)) {
            mainHandler.post(() -> listener.onFailure(2006, "本地未检测到租户信息，请重新注册"));
            return;
        }
        headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=utf-8");
        headers.put("Accept", "application/json;charset=utf-8");
        headers.put("tenant", tenantCode);
        HashMap<String, Object> hashMap = new HashMap<>();
        List<String> macList = DeviceIds.getMacList();
        // A missing or empty MAC list fails with 2008; this failure goes straight to the listener
        // rather than through mainHandler.
        if (macList == null || macList.size() <= 0) {
            listener.onFailure(2008, "该设备未检测到MAC信息");
            return;
        }
        // Joins every MAC with commas. For "A" and "B", the first pass leaves "A" and the second
        // adds "," then "B", giving "A,B".
        String macListStr = "";
        for (String innerMac : macList) {
            if (!macListStr.equals("")) macListStr += ",";
            macListStr = macListStr + innerMac;
        }
        hashMap.put("macs", macListStr);
        hashMap.put("snCode", snCode);
        logUploadData(hashMap);
        HttpUtils2.getJson(ApiUrls.QUERY_SN_STATE_URL, hashMap, headers, new StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A transport failure is delivered as onSuccess(0, ""), the same result used below
                // for a null response, missing data or unparsable JSON. Only a server rejection
                // reaches onFailure.
                HttpCallback.handler.post(()->{
                    listener.onSuccess(0, "");
                });
            }

            @Override
            public void onSuccess(String result) {
                XLog.i(result);
                try {
                    Type type = new TypeToken<ResponseEntity<ResponseSnState>>() {
                    }.getType();
                    ResponseEntity<ResponseSnState> responseEntity = new Gson().fromJson(result, type);
                    if (responseEntity != null) {
                        if (!responseEntity.isSuccessful()) {
                            HttpCallback.handler.post(()->listener.onFailure(responseEntity.getCode(), responseEntity.getMessage()));
                        } else {
                            if (responseEntity.getData() != null) {
                                HttpCallback.handler.post(() -> {
                                    listener.onSuccess(responseEntity.getData().getCode(), responseEntity.getData().getStateInfo());
                                });
                            } else {
                                HttpCallback.handler.post(() -> {
                                    listener.onSuccess(0, "");
                                });
                            }
                        }
                    } else {
                        HttpCallback.handler.post(() -> {
                            listener.onSuccess(0, "");
                        });
                    }
                } catch (JsonSyntaxException e) {
                    HttpCallback.handler.post(() -> {
                        listener.onSuccess(0, "");
                    });
                }
            }
        });
    }

    /**
     * 上传数据日志
     */
    public void logUploadData(HashMap<String, Object> hashMap) {
        // Logs the request map as one JSON object at XLog's info level before it is sent.
        XLog.i("上传数据：" + new JSONObject(hashMap).toString());
    }
}
