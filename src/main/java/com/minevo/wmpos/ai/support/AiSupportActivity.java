/*
 * Runs product recognition on top of a camera activity and feeds cashier feedback back into a
 * self-learning index. autoDetect checks that learning data is loaded, the camera is open and the
 * key files and tenant exist, then captures a cropped frame. doInnerDetect sends the frame to
 * WmAceKGEngine and searchProducts merges model-code and self-learning candidates into a ranked
 * list. A temporary feature row keyed by sessionId is stored so that later setFeedBack or correct
 * calls can turn it into, or remove, permanent learning rows and index entries. updateLearningData
 * rebuilds the engine index from the database while the global WmAceKG.isUpdate flag is false, and
 * autoDetect refuses to run until that flag is true.
 */
package com.minevo.wmpos.ai.support;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.google.gson.reflect.TypeToken;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.bean.DetectModelResult;
import com.minevo.wmpos.bean.DetectProduct;
import com.minevo.wmpos.bean.DetectResult;
import com.minevo.wmpos.bean.ProductIdentifyRecord;
import com.minevo.wmpos.bean.ProductModel;
import com.minevo.wmpos.bean.ScaleBitmap;
import com.minevo.wmpos.bean.SelfLearnIndexBean;
import com.minevo.wmpos.cam.support.CamSupportActivity;
import com.minevo.wmpos.dao.entity.PProductRecordTemp;
import com.minevo.wmpos.dao.entity.PDalroNex;
import com.minevo.wmpos.dao.entity.PDalroNexTemp;
import com.minevo.wmpos.dao.repository.impl.ProductModelRepository;
import com.minevo.wmpos.dao.repository.impl.ProductRecordTempRepository;
import com.minevo.wmpos.dao.repository.impl.DalroNexRepository;
import com.minevo.wmpos.dao.repository.impl.DalroNexTempRepository;
import com.minevo.wmpos.dao.repository.impl.ProductVectorRecordRepository;
import com.minevo.wmpos.listener.OnBitmapSaveListener;
import com.minevo.wmpos.posconfig.PosConfigManager;
import com.minevo.wmpos.socket.SocketServer;
import com.minevo.wmpos.socket.data.SocketBean;
import com.minevo.wmpos.utils.LogUtils;
import com.minevo.wmpos.utils.SPStaticUtils;
import com.minevo.wmpos.utils.StopWatch;
import com.minevo.wmpos.utils.StringUtils;
import com.minevo.wmpos.utils.WmAceKgThread;

import app.ai.ModelStorage;
import app.http.PosApi2;

import app.util.BitmapFiles;
import app.util.DateFormats;
import app.util.GsonHolder;
import app.util.NetUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Subclasses get the AiClient operations, with the camera start and stop tied to onCreate and
 * onDestroy when WmAceKG says this activity controls the camera.
 */
public abstract class AiSupportActivity extends CamSupportActivity implements AiClient {

    private List<String> macArray;
    /**
     * Guards updateLearningData against a second rebuild starting while one is running; such a
     * call returns -1 instead of waiting.
     */
    private boolean isLearningDataLoading = false;
    /**
     * Maps a model code to the product IDs bound to it. It is reloaded at each autoDetect before
     * searchProducts reads it in mode 1, so it is null until the first detection.
     */
    private Map<String, List<String>> productModelCodeMap;
    /**
     * Reused result list of calcSelfLearnProductId, cleared on every call. Callers copy its
     * elements (addAll or new ArrayList) before the next search overwrites it.
     */
    private List<DetectProduct> products;
    /**
     * Notified when learning data finishes loading, or at once in onCreate if it was already
     * loaded.
     */
    private OnModelInitListener modelInitListener;

    public void setModelInitListener(OnModelInitListener modelInitListener) {
        this.modelInitListener = modelInitListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener is only reached from onCreate if the subclass set it before calling
        // super.onCreate.
        super.onCreate(savedInstanceState);
        // 本组件依赖全局应用类
        if (WmAceKG.getApp() == null) return;

        if (WmAceKG.isIsCamControlByAiSupportActivity()) {
            XLog.i("AiSupportActivity startCamera");
            startCamera();
        }

        // Loading runs on a worker thread, so onCreate returns before the index is ready;
        // detections in the meantime fail with 2007.
        if (!WmAceKG.isUpdate) {
            XLog.i("AiSupportActivity writeIndexFirst");
            writeIndexFirst();
        } else {
            XLog.i("模型不再重复初始化");
            if (modelInitListener != null) modelInitListener.onComplete();
        }
    }

    @Override
    public synchronized DetectResult autoDetect() {
        // The lock only covers this overload; the listener overload is reached without it, though
        // doInnerDetect itself is synchronized.
        return autoDetect((OnBitmapSaveListener) null);
    }

    @Override
    public DetectResult autoDetect(OnBitmapSaveListener onBitmapSaveListener) {
        // Error codes returned, in check order: 2007 learning data not loaded, 2000 camera closed,
        // 2001/2002/2005 from verifyRsaSignByString, 3003 no frame, or the engine's own code.
        DetectResult detectResult = new DetectResult();
        XLog.i("autoDetect");
        // 1.判断是否获取到模型更新，获取不到更新则直接返回错误
        if (!WmAceKG.isUpdate) {
            detectResult.setErrorCode(2007);
            XLog.e("autoDetect e -> 2007");
            return detectResult;
        }

        // 2.判断摄像头是否初始化失败，如果失败则直接退出
        if (!isCameraOpened()) {
            detectResult.setErrorCode(2000);
            XLog.e("autoDetect e -> 2000");
            return detectResult;
        }

        // 3.读取对应条标码下的模型列表
        productModelCodeMap = ProductModelRepository.getInstance().getProductModelCodeMap();
        // Taken before the checks and the capture, so the stored start time of the session
        // includes capture time.
        long startTime = System.currentTimeMillis();

        // 4. 校验证书文件、私钥文件与租户
        int resultCode = verifyRsaSignByString();
        if (resultCode != 0) {
            // 结果代码不等于0，则错误，直接返回
            XLog.e("autoDetect e -> " + resultCode);
            detectResult.setErrorCode(resultCode);
            return detectResult;
        }
        // 5.初始化耗时统计到代码块执行的时间
        StopWatch stopWatch = new StopWatch("autoDetect");
        DetectResult detectResult1;
        stopWatch.start("启动拍照");
        // Only the cropped bitmap is used for detection; doInnerDetect decides who releases it.
        ScaleBitmap scaleBitmap = getScaleBitmap(true);
        stopWatch.stop();
        // 如果取不到照片
        if (scaleBitmap == null) {
            detectResult1 = new DetectResult();
            detectResult1.setErrorCode(3003);
            XLog.e("autoDetect e -> 3003");
            return detectResult1;
        }
        detectResult1 = doInnerDetect(startTime, scaleBitmap.getCrop(), stopWatch, onBitmapSaveListener);
        XLog.i(stopWatch.prettyPrint());
        return detectResult1;
    }

    /**
     * Checks only that both files exist in the model SSL directory and that a tenant code is
     * stored; no signature is computed. Returns 0 when all three hold.
     */
    private int verifyRsaSignByString() {
        File sslDir = ModelStorage.getInstance().getSslDir();
        File keyFile = new File(sslDir, "wmkey.wm");
        File priKeyFile = new File(sslDir, "prikey.pem");
        if (!keyFile.exists()) {
            WmAceKG.getPrint().e("wmkey.wm文件不存在");
            return 2001;
        }
        if (!priKeyFile.exists()) {
            WmAceKG.getPrint().e("prikey.pem文件不存在");
            return 2002;
        }
        String companyCode = SPStaticUtils.getString("COMPANYCODE");
        if (StringUtils.isEmpty(companyCode)) {
            WmAceKG.getPrint().e("租户为空,请重新注册");
            return 2005;
        }
        return 0;
    }


    /**
     * Miss path, where the chosen product was not among the recommendations. The session's feature
     * becomes a permanent learning row, is indexed under the new row id, marked and broadcast.
     * Then, if a record with an image exists, an upload is made with fixed accuracy 0.1 and topNo
     * -1.
     */
    private synchronized void setFeedBack(String sessionId, String productId, String productName) {
        long startTime = System.currentTimeMillis();

        PDalroNexTemp dalroNexTemp = DalroNexTempRepository.getInstance().queryDalroNexTempBySessionId(sessionId);
        if (dalroNexTemp != null) {
            String selfLearn = dalroNexTemp.getSelfLearn();
            long recTime = dalroNexTemp.getStartTime();
            PDalroNex pDalroNex = new PDalroNex(productId, selfLearn, recTime);
            // The returned row id is stored with the index entry, which links the in-memory index
            // back to the database row.
            long rowId = DalroNexRepository.getInstance().addDalroNexWithRowId(pDalroNex);
            addIndex(selfLearn, productId, rowId);
            autoMarking(productId, dalroNexTemp);
            sendMessage(productId, selfLearn);

            // Learning happens before these checks, so a session without a saved record or image
            // is still learned, but nothing is uploaded.
            String posNo = SPStaticUtils.getString("posCode");
            PProductRecordTemp recordTemp = ProductRecordTempRepository.getInstance().queryRecordBySessionId(sessionId);
            // 如果取出来的数据是空，直接返回
            if (recordTemp == null) return;
            if (StringUtils.isEmpty(recordTemp.getImagePath())) return;

            ProductIdentifyRecord record = ProductIdentifyRecord.getInstance();
            record.setSessionId(sessionId);
            record.setWeighImageUrl(recordTemp.getImagePath());
            record.setProductId(productId);
            record.setProductName(productName);
            // 0.10
            record.setAccuracy(BigDecimal.valueOf(0.1));
            record.setTopNo(-1);
            record.setCode("-");
            record.setValue(null);
            record.setPosNo(posNo);
            record.setAiType("WINMORE");
            record.setWeightingStartTime(DateFormats.format2(recordTemp.getStartTime()));

            PosApi2 posApi2 = PosApi2.getInstance();
            posApi2.uploadWeighImage(record);
            WmAceKG.getPrint().d("未命中使用时间：" + (System.currentTimeMillis() - startTime));
            XLog.i("未命中使用时间：" + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Broadcasts a type-1 message with the product code and raw comma-separated feature string,
     * serialized as JSON through the socket server.
     */
    private void sendMessage(String productId, String selfLearn) {
        SocketBean socketBean = new SocketBean();
        socketBean.setType(1);
        socketBean.setProductCode(productId);
        socketBean.setFeature(selfLearn);
        SocketServer.getInstance().send(GsonHolder.getGson().toJson(socketBean));
    }

    /**
     * Stores the session's top model code and score against the product the cashier confirmed.
     */
    private void autoMarking(String productId, PDalroNexTemp dalroNexTemp) {
        ProductVectorRecordRepository pProductVectorRecordRepository = ProductVectorRecordRepository.getInstance();
        String modelCode = dalroNexTemp.getModelCode();
        Float modelScore = dalroNexTemp.getModelScore();
        pProductVectorRecordRepository.addRecord(productId, modelCode, modelScore);
    }

    @Override
    public void setFeedBack(String sessionId, String productId, String productName, boolean hit) {
        // Runs on the shared worker thread so the caller is not blocked by database, index and
        // upload work; hit selects which path handles the session.
        WmAceKgThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (hit) {
                    WmAceKG.getPrint().d(Thread.currentThread().getName() + "命中返回");
                    XLog.i("命中返回" + productId + " " + productName);
                    setHitBack(sessionId, productId, productName);
                } else {
                    WmAceKG.getPrint().d(Thread.currentThread().getName() + "未命中返回");
                    XLog.i("未命中返回" + productId + " " + productName);
                    setFeedBack(sessionId, productId, productName);
                }
            }
        });
    }

    /**
     * Hit path, where the product is among the recommendations. The stored recommendation JSON is
     * parsed and topNo is the product's zero-based position in it. A self-learning hit (score2
     * set) is learned again only when the list is longer than WmAceKG.getHitFilter(). For example,
     * with a filter of 2 a three-item list adds a learning row, but a two-item list only does the
     * marking.
     */
    private synchronized void setHitBack(String sessionId, String productId, String productName) {
        long startTime = System.currentTimeMillis();
        String posNo = SPStaticUtils.getString("posCode");

        PProductRecordTemp recordTemp = ProductRecordTempRepository.getInstance().queryRecordBySessionId(sessionId);
        // 如果取出来的数据是空，直接返回
        if (recordTemp == null) return;
        String modelResult = recordTemp.getModelResult();
        if (StringUtils.isEmpty(modelResult)) return;
        // modelResult holds the JSON form of the matched list that doInnerDetect passed to
        // saveRecord.
        List<DetectProduct> productList = GsonHolder.getGson().fromJson(modelResult, new TypeToken<List<DetectProduct>>() {
        }.getType());

        if (productList == null) {
            WmAceKG.getPrint().d("推荐结果为空");
            return;
        }

        DetectProduct hitProduct = null;
        int topNo = 0;
        // 在推荐的结果中找到当前的productId
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getProductId().equals(productId)) {
                hitProduct = productList.get(i);
                topNo = i;
                break;
            }
        }
        // 如果命中的是自学习结果，且推荐数量大于命中过滤数
        if (hitProduct != null && hitProduct.getScore2() != null) {
            PDalroNexTemp dalroNexTemp = DalroNexTempRepository.getInstance().queryDalroNexTempBySessionId(sessionId);
            if (dalroNexTemp != null) {
                if (productList.size() > WmAceKG.getHitFilter()) {
                    String selfLearn = dalroNexTemp.getSelfLearn();
                    long recTime = dalroNexTemp.getStartTime();
                    PDalroNex pDalroNex = new PDalroNex(productId, selfLearn, recTime);
                    long rowId = DalroNexRepository.getInstance().addDalroNexWithRowId(pDalroNex);
                    addIndex(selfLearn, productId, rowId);
                    sendMessage(productId, selfLearn);
                }
                // 做自动标注
                autoMarking(productId, dalroNexTemp);
            }
        }

        // connected is set from NetUtils.isOnline in writeIndexFirst; when offline the upload is
        // skipped but learning above still happened.
        if (!WmAceKG.connected) return;
        if (hitProduct != null) {
            // 如果取出来的数据是空，直接返回
            if (StringUtils.isEmpty(recordTemp.getImagePath())) return;
            LogUtils.d(hitProduct.toString());
            ProductIdentifyRecord record = ProductIdentifyRecord.getInstance();
            record.setSessionId(sessionId);
            record.setWeighImageUrl(recordTemp.getImagePath());
            record.setProductId(productId);
            record.setProductName(productName);
            Float score2 = hitProduct.getScore2();
            // A non-null score2 marks a self-learning candidate, uploaded with code "-" and its
            // similarity; model candidates send their model code and score1 instead.
            if (score2 != null) {
                record.setCode("-");
                record.setAccuracy(BigDecimal.valueOf(score2));
                record.setValue(score2);
            } else {
                record.setCode(hitProduct.getModelCode());
                record.setAccuracy(BigDecimal.valueOf(hitProduct.getScore1()));
                record.setValue(null);
            }
            record.setPosNo(posNo);
            // Uploaded position is one-based: a product found at index 0 is sent as top 1.
            record.setTopNo(topNo + 1);
            record.setAiType("WINMORE");
            record.setWeightingStartTime(DateFormats.format2(recordTemp.getStartTime()));

            PosApi2 posApi2 = PosApi2.getInstance();
            posApi2.uploadWeighImage(record);
            long useTime = System.currentTimeMillis() - startTime;
            WmAceKG.getPrint().d("命中使用时间：" + useTime);
            XLog.i("命中使用时间：" + useTime);
        }

    }

    /**
     * Runs the engine on the frame with the configured GPU flag and top count, ranks products, and
     * stores a temporary feature row for the session. It then saves the image and matched list on
     * the worker thread. Without a listener the bitmap is recycled after saving; with one, the
     * listener receives the bitmap and saved path and must release it. In both cases the caller
     * must not keep using the bitmap.
     */
    private synchronized DetectResult doInnerDetect(long startTime, Bitmap bitmap, StopWatch stopWatch, OnBitmapSaveListener onBitmapSaveListener) {
        AiConfig aiConfig = AiConfig.getInstance();
        DetectResult detectResult = new DetectResult();
        // 使用模型
        stopWatch.start("开始识别模型");
        DetectModelResult detectModelResult = WmAceKGEngine.getInstance().detect(bitmap, aiConfig.isUseGpu(), aiConfig.getSelectTop());

        stopWatch.stop();
        // On an engine error only the code is returned, with no session id and no temporary row.
        if (detectModelResult.getErrorCode() != 0) {
            detectResult.setErrorCode(detectModelResult.getErrorCode());
            return detectResult;
        }
        List<ProductModel> models = detectModelResult.getModels();
        WmAceKG.getPrint().d("sessionId=" + detectModelResult.getSessionId() + "\n" + "模型数据=" + GsonHolder.getGson().toJson(models));
        // The session id ties together the temporary feature row, the saved record and later
        // feedback or correct calls.
        String sessionId = detectModelResult.getSessionId();
        detectResult.setSessionId(sessionId);

        stopWatch.start("查询商品");
        // 匹配商品信息
        final List<DetectProduct> matched = searchProducts(detectModelResult, detectResult);
        stopWatch.stop();
        detectResult.setStartTime(startTime);

        // Defaults used when the engine returns no models; otherwise the first, top-ranked model
        // is recorded.
        String modelCode = "";
        Float modelScore = 0.0F;
        if (models.size() > 0) {
            modelCode = models.get(0).getCode();
            modelScore = models.get(0).getScore();
        }

        String selfLearn = detectModelResult.getSelfLearn();
        final PDalroNexTemp pDalroNexTemp = PDalroNexTemp.getInstance();
        pDalroNexTemp.setModelCode(modelCode);
        pDalroNexTemp.setModelScore(modelScore);
        pDalroNexTemp.setSelfLearn(selfLearn);
        pDalroNexTemp.setSessionId(sessionId);
        pDalroNexTemp.setStartTime(startTime);
        DalroNexTempRepository.getInstance().addDalroNexTemp(pDalroNexTemp);
        // 保存图片+保存识别模型结果
        WmAceKgThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                String path = BitmapFiles.saveBitmap(bitmap);

                ProductRecordTempRepository.getInstance().saveRecord(sessionId, startTime, path, matched);
                if (onBitmapSaveListener == null) bitmap.recycle();
                else onBitmapSaveListener.onComplete(bitmap, path);
                XLog.i("保存图片用时：" + (System.currentTimeMillis() - start));
            }
        });
        return detectResult;
    }

    /**
     * Searches the self-learning index for the top nearest entries. It keeps those with a
     * non-negative index and score2 at or above WmAceKG.getSelfLearnMinScore(), and only the first
     * entry per product in search order. If nothing passes and EnablePreLearningData is "1", it
     * retries with a fixed 0.78 threshold. For example, with a minimum of 0.85, results A 0.80 and
     * B 0.79 yield nothing on the first pass but both on the retry.
     */
    private synchronized List<DetectProduct> calcSelfLearnProductId(float[] selfLearns, int top) {
        List<String> productIds = new ArrayList<>();
        if (products == null) {
            products = new ArrayList<>();
        } else products.clear();
        List<SelfLearnIndexBean> outIndexs = WmAceKGEngine.getInstance().searchSelfLearn(selfLearns, top);
        if (outIndexs != null && outIndexs.size() > 0) {
            for (SelfLearnIndexBean result : outIndexs) {
                int outIndex = result.getIndex();
                String productId = result.getProductId();
                float score2 = result.getScore2();
                if (outIndex >= 0) {
                    DetectProduct product = new DetectProduct();
                    if (score2 >= WmAceKG.getSelfLearnMinScore()) {
                        if (!productIds.contains(productId)) {
                            productIds.add(productId);
                            product.setScore2(score2);
                            product.setProductId(productId);
                            products.add(product);
                        }
                    }
                }
            }
            // The fallback runs only when the first pass kept nothing, so the lower threshold
            // never adds to a non-empty result.
            if (products.size() == 0) {
                String enablePreLearningData = PosConfigManager.getInstance().get("EnablePreLearningData");
                if (enablePreLearningData.equals("1")) {
                    // 开启预学习数据时，改用固定的最小分数
                    float score2_ = (float) 0.78;
                    for (SelfLearnIndexBean result : outIndexs) {
                        int outIndex = result.getIndex();
                        String productId = result.getProductId();
                        float score2 = result.getScore2();
                        if (outIndex >= 0) {
                            DetectProduct product = new DetectProduct();
                            if (score2 >= score2_) {
                                if (!productIds.contains(productId)) {
                                    productIds.add(productId);
                                    product.setScore2(score2);
                                    product.setProductId(productId);
                                    products.add(product);
                                }
                            }
                        }
                    }
                }
            }
        }
        productIds.clear();
        return products;
    }

    /**
     * Builds the recommendation list and writes its product IDs, in the same order, into
     * detectResult. Mode 1 mixes model-code products with the top 3 self-learning products, capped
     * at 6. Mode 0 uses only the top 6 self-learning products.
     */
    private synchronized List<DetectProduct> searchProducts(DetectModelResult detectModelResult, DetectResult detectResult) {
        int modeId = WmAceKG.getModeId();
        List<DetectProduct> matchedProduct = null;
        List<String> productIds = new ArrayList<>();
        if (modeId == 1) {
            List<DetectProduct> modelProduct = new ArrayList<>();
            List<ProductModel> models = detectModelResult.getModels();
            // Each model code expands to every product bound to it, all sharing that model's
            // score1; codes with no mapping add nothing.
            for (ProductModel model : models) {
                if (model.getCode() == null) {
                    continue;
                }
                Float modelScore = model.getScore();
                List<String> productsByModel = productModelCodeMap.get(model.getCode().toString());
                if (productsByModel != null && productsByModel.size() > 0) {
                    for (String productId : productsByModel) {
                        final DetectProduct product = new DetectProduct();
                        product.setModelCode(model.getCode());
                        product.setModelName(model.getName());
                        product.setProductId(productId);
                        product.setScore1(modelScore);
                        product.setScore2(null);
                        modelProduct.add(product);
                    }
                }
            }
            // Streams need API level 24, so these debug lines are skipped on older devices.
            if (Build.VERSION.SDK_INT >= 24) {
                String modelProductStr = modelProduct.stream().map(DetectProduct::getProductId).collect(Collectors.joining(","));
                WmAceKG.getPrint().d("识别推荐商品:" + modelProductStr);
            }

            List<DetectProduct> selfLearnProductId = calcSelfLearnProductId(detectModelResult.getSelfLearns(), 3);
            if (Build.VERSION.SDK_INT >= 24) {
                String selfLearnProductStr = selfLearnProductId.stream().map(DetectProduct::getProductId).collect(Collectors.joining(","));
                WmAceKG.getPrint().d("自学习推荐商品:" + selfLearnProductStr);
            }
            // 将自学习推荐插入到识别推荐的前3个之后
            if (modelProduct.size() > 3) {
                modelProduct.addAll(3, selfLearnProductId);
            } else {
                modelProduct.addAll(selfLearnProductId);
            }
            // 第一个高分自学习结果移到最前面
            for (int i = 0; i < modelProduct.size(); i++) {
                DetectProduct product = modelProduct.get(i);
                if (product.getScore2() != null && product.getScore2().floatValue() >= 0.90) {
                    modelProduct.add(0, modelProduct.remove(i));
                    break;
                }
            }
            // Deduplication keeps the earliest entry, so a product present as both model and
            // self-learning candidate keeps whichever came first after promotion.
            removeDuplicateWithOrder(modelProduct);
            // subList is a view on modelProduct, at most 6 long.
            matchedProduct = modelProduct.subList(0, Math.min(modelProduct.size(), 6));
        } else if (modeId == 0) {
            // Copied because calcSelfLearnProductId returns the shared products list.
            matchedProduct = new ArrayList<>(calcSelfLearnProductId(detectModelResult.getSelfLearns(), 6));
            if (Build.VERSION.SDK_INT >= 24) {
                String selfLearnProductStr = matchedProduct.stream().map(DetectProduct::getProductId).collect(Collectors.joining(","));
                WmAceKG.getPrint().d("自学习推荐商品:" + selfLearnProductStr);
            }
        }
        for (DetectProduct product : matchedProduct) {
            productIds.add(product.getProductId());
        }
        detectResult.setProductIds(productIds);
        return matchedProduct;
    }

    @Override
    public int setNoRecommend(String productId) {
        return setNoRecommend(productId, true);
    }

    @Override
    public int setNoRecommend(String productId, boolean model) {
        // The update call is applied to every learning row of the product. With model true, the
        // product's model-code binding is deleted too, so model recommendations stop at the next
        // autoDetect reload. Returns 0 whatever the repositories do.
        DalroNexRepository.getInstance().updateProductFeatureByProductId(productId);
        if (model)
            ProductModelRepository.getInstance().deleteModelCodeByProductId(productId);
        WmAceKG.getPrint().d("不再推荐成功");
        return 0;
    }

    @Override
    public String getSelfLearn(String sessionId) {
        // Returns the comma-separated feature string stored for the session by doInnerDetect.
        String selfLearn = DalroNexTempRepository.getInstance()
                .getSelfLearn(sessionId);
        return selfLearn;
    }

    /**
     * Rebuilds the engine index from the database on the calling thread. isUpdate is false for the
     * duration, so autoDetect answers 2007 until it ends. Rows are read in 1000-row pages starting
     * at page 1, and the loop stops at the first short page. For example, 2500 rows load as 1000,
     * 1000 and 500. With exactly 2000 rows, page 3 is empty but is not page 1, so nothing is
     * written and the loop ends.
     */
    @Override
    public int updateLearningData() {
        if (isLearningDataLoading) {
            return -1;
        }
        WmAceKG.isUpdate = false;
        isLearningDataLoading = true;
        long startTime = System.currentTimeMillis();

        // Runs before the first page read.
        DalroNexRepository.getInstance().deleteAllState();

        int totalLen = 0;
        int p = 1;
        // 每页1000条数据
        int pageSize = 1000;
        long startTime1 = System.currentTimeMillis();
        XLog.d("删除费时：" + (startTime1 - startTime));
        while (true) {
            long queryStart = System.currentTimeMillis();
            List<PDalroNex> pDalroNexList = DalroNexRepository.getInstance().getAllPage(p, pageSize);
            XLog.d("查询" + pDalroNexList.size() + "条数据用时" + (System.currentTimeMillis() - queryStart));
            totalLen += pDalroNexList.size();
            // Only an empty first page clears the index; an empty later page just ends the loop.
            if (pDalroNexList.size() == 0 && p == 1) {
                WmAceKGEngine.getInstance().clearIndex();
                break;
            } else if (pDalroNexList.size() > 0) {
                long writeStart = System.currentTimeMillis();
                WmAceKGEngine.getInstance().writeIndexPage(pDalroNexList, p);
                XLog.d("p用时" + (System.currentTimeMillis() - writeStart));
            }
            p++;
            // 当前查询到的数据小于1000条时，即为最后一页
            if (pDalroNexList.size() < pageSize) {
                XLog.i("模型学习结束");
                break;
            }
            pDalroNexList.clear();
        }
        long soTime = System.currentTimeMillis() - startTime1;
        XLog.i(String.format(Locale.getDefault(), "查询数据库并写入时间：%d ms，学习个数:%d", soTime, totalLen));
        WmAceKG.isUpdate = true;
        isLearningDataLoading = false;
        // The listener is notified only when the rebuild finishes; a call rejected above returns
        // -1 without notifying it.
        if (modelInitListener != null) modelInitListener.onComplete();
        return 0;
    }

    /**
     * Records network state for later uploads, then rebuilds learning data only if
     * WmAceKG.isInitWrite() allows it. Otherwise isUpdate stays as it was and the listener is not
     * notified from here.
     */
    private int writeIndexFirst() {
        WmAceKgThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                WmAceKG.connected = NetUtils.isOnline();
                if (WmAceKG.isInitWrite()) {
                    updateLearningData();
                }
            }
        });
        return 0;
    }

    /**
     * The database row id is passed with the vector so the engine entry can be matched to its row
     * later.
     */
    private void addIndex(String selfLearn, String productId, long rowId) {
        float[] selfLearnFloat = getFloatArray(selfLearn);
        WmAceKGEngine.getInstance().addIndex(selfLearnFloat, productId, rowId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 本组件依赖全局应用类
        if (WmAceKG.getApp() == null) return;
        if (WmAceKG.isIsCamControlByAiSupportActivity()) {
            XLog.i("AiSupportActivity closeCamera");
            closeCamera();
        }
    }

    /**
     * Clears only the in-memory engine index; learning rows stay in the database and come back on
     * the next updateLearningData.
     */
    public void delete() {
        WmAceKGEngine.getInstance().clearIndex();
    }

    /**
     * Parses "0.1,0.2" into {0.1f, 0.2f}; returns null for null or empty input and throws
     * NumberFormatException on a malformed element.
     */
    private float[] getFloatArray(String featureString) {
        if (TextUtils.isEmpty(featureString)) {
            return null;
        }

        String[] selfLearnStringArray = featureString.split(",");
        float[] selfLearnFloat = new float[selfLearnStringArray.length];
        for (int i = 0; i < selfLearnStringArray.length; i++) {
            selfLearnFloat[i] = Float.valueOf(selfLearnStringArray[i]);
        }
        return selfLearnFloat;
    }


    /**
     * Keeps the first entry per product ID in the original order and rewrites the list in place,
     * so callers holding the same list see the result.
     */
    public void removeDuplicateWithOrder(List<DetectProduct> list) {
        Set<String> set = new HashSet<>();
        List<DetectProduct> newList = new ArrayList<>();
        for (DetectProduct product : list) {
            if (set.add(product.getProductId())) {
                newList.add(product);
            }
        }
        WmAceKG.getPrint().d(String.format("原来数据个数：%d,去重后的个数：%d", list.size(), newList.size()));
        list.clear();
        list.addAll(newList);
    }

    @Override
    public void openCamera() {
        // Restart is close followed by start, so it also works when the camera is already open.
        XLog.i("重启摄像头");
        closeCamera();
        startCamera();
    }

    public void releaseCamera() {
        XLog.i("释放摄像头");
        closeCamera();
    }

    /**
     * Callback for when learning data becomes usable for detection.
     */
    public interface OnModelInitListener {
        void onComplete();
    }

    @Override
    public void correct(String sessionId, String productId) {
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(productId)) {
            XLog.d("入参为空，correct接口退出");
            return;
        }
        float[] selfLearnFloat = null;
        PDalroNexTemp dalroNexTemp = DalroNexTempRepository.getInstance().queryDalroNexTempBySessionId(sessionId);
        try {
            String selfLearns = dalroNexTemp.getSelfLearn();
            String[] selfLearnStringArray = selfLearns.split(",");
            final int length = selfLearnStringArray.length;
            selfLearnFloat = new float[length];
            for (int i = 0; i < selfLearnStringArray.length; i++) {
                selfLearnFloat[i] = Float.parseFloat(selfLearnStringArray[i]);
            }
        } catch (Exception e) {
            XLog.e(e.toString() + "");
            return;
        }

        if (selfLearnFloat.length <= 0) return;
        List<SelfLearnIndexBean> outIndexs = WmAceKGEngine.getInstance().searchSelfLearn(selfLearnFloat, 10);
        if (outIndexs == null) return;
        for (SelfLearnIndexBean result : outIndexs) {
            String productId_ = result.getProductId();
            // Each matching result's index is used both to remove the engine entry and to delete
            // the database row with that id, so both stores stay in step.
            if (productId_.equals(productId)) {
                int index_ = result.getIndex();
                WmAceKGEngine.getInstance().removeIndex(index_);
                DalroNexRepository.getInstance().deleteById(index_);
            }
        }
    }
}
