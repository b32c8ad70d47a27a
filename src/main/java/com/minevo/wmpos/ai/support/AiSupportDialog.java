/*
 * Camera dialog base that turns a captured, cropped frame into a ranked list of product ids. It
 * merges the model's code predictions with a nearest-neighbour search over stored self-learn
 * feature vectors, and learns from the product the user finally picks. autoDetect runs
 * precondition checks, then doInnerDetect runs the engine, ranks products in searchProducts,
 * writes a per-session temp row and saves the image record in the background. setFeedBack, keyed
 * by the same sessionId, reads those rows back to store new feature rows in the database and
 * index, record model-code links, broadcast over the socket and upload an identify record.
 * updateLearningData rebuilds the index from the database and sets WmAceKG.isUpdate, which
 * detection checks first; background work uses the shared WmAceKgThread executor.
 */
package com.minevo.wmpos.ai.support;

import app.ai.ModelStorage;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.minevo.wmpos.cam.support.CamSupportDialog;
import com.minevo.wmpos.dao.entity.PProductModel;
import com.minevo.wmpos.dao.entity.PProductRecordTemp;
import com.minevo.wmpos.dao.entity.PDalroNex;
import com.minevo.wmpos.dao.entity.PDalroNexTemp;
import com.minevo.wmpos.dao.repository.impl.ProductModelRepository;
import com.minevo.wmpos.dao.repository.impl.ProductRecordTempRepository;
import com.minevo.wmpos.dao.repository.impl.DalroNexRepository;
import com.minevo.wmpos.dao.repository.impl.DalroNexTempRepository;
import com.minevo.wmpos.dao.repository.impl.ProductVectorRecordRepository;
import com.minevo.wmpos.listener.OnBitmapSaveListener;
import com.minevo.wmpos.socket.SocketServer;
import com.minevo.wmpos.socket.data.SocketBean;
import com.minevo.wmpos.utils.LogUtils;
import com.minevo.wmpos.utils.SPStaticUtils;
import com.minevo.wmpos.utils.StopWatch;
import com.minevo.wmpos.utils.StringUtils;
import com.minevo.wmpos.utils.WmAceKgThread;

import app.http.PosApi2;

import app.util.DateFormats;
import app.util.GsonHolder;
import app.util.NetUtils;
import app.util.BitmapFiles;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Camera access (isCameraOpened, getScaleBitmap, startCamera, closeCamera) comes from
 * CamSupportDialog. The detection and feedback helpers here are synchronized on the dialog
 * instance, so a foreground detection and a queued feedback task never run their bodies at the
 * same time.
 */
public abstract class AiSupportDialog extends CamSupportDialog implements AiClient {
    //是否已连接平台接口

    private boolean connected;
    /**
     * Reused result buffer of calcSelfLearnProductId, cleared on every call. Any caller that keeps
     * the returned list must copy it before the next search, as searchProducts does.
     */
    private List<DetectProduct> products;
    /**
     * Snapshot of model code to product ids, reloaded at the start of each autoDetect call and
     * read by searchProducts; it is null until the first detection gets past the early checks.
     */
    private Map<String /* modelCode */, List<String> /* productId list */> productModelCodeMap;

    /**
     * Unlike the themed constructor, this one does not queue writeIndexFirst, so WmAceKG.isUpdate
     * is only set once updateLearningData runs some other way.
     */
    public AiSupportDialog(Context context) {
        super(context);
    }

    public AiSupportDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Queues the index rebuild on the background executor; until it has finished and set
        // WmAceKG.isUpdate, autoDetect returns 2007.
        writeIndexFirst();
    }

    /**
     * Checks run in a fixed order and each returns its own code: index flag (2007), camera (2000),
     * the verifyRsaSignByString result, captured frame (3003), crop region (3001). Only the
     * cropped bitmap goes to recognition, and startTime is taken before the capture, so it
     * includes capture time.
     */
    @Override
    public synchronized DetectResult autoDetect() {

        DetectResult result = new DetectResult();

        if (!WmAceKG.isUpdate) {
            result.setErrorCode(2007);
            return result;
        }
        if (!isCameraOpened()) {
            result.setErrorCode(2000);
            return result;
        }
        // Reloaded on every call, so mappings removed through setNoRecommend since the last
        // detection are not used by searchProducts.
        productModelCodeMap = ProductModelRepository.getInstance().getProductModelCodeMap();//拿到映射关系
        long startTime = System.currentTimeMillis();

        int ret = verifyRsaSignByString();
        if (ret == 0) {
            StopWatch watch = new StopWatch("autoDetect");
            watch.start("启动拍照");
            ScaleBitmap scaleBitmap = getScaleBitmap(true);
            watch.stop();
            if (scaleBitmap == null) {
                result.setErrorCode(3003);
                return result;
            }

            if (scaleBitmap.getCrop() == null) {
                result.setErrorCode(3001);
                XLog.e("识别区域没有指定");
                return result;
            }

            // The returned result carries the sessionId that setFeedBack, getSelfLearn and correct
            // later use to find this detection's stored rows.
            DetectResult detectResult = doInnerDetect(startTime, scaleBitmap.getCrop(), watch, null);
            XLog.d(watch.prettyPrint());
            return detectResult;
        } else {
            result.setErrorCode(ret);
            return result;
        }

    }

    /**
     * 校验证书
     */
    private int verifyRsaSignByString() {
        //验证
        File dir = ModelStorage.getInstance().getSslDir();
        // Only presence is tested. Both files must exist in the model storage's SSL directory
        // (otherwise 2001 or 2002), and a non-empty COMPANYCODE must be stored (otherwise 2005); 0
        // means all three hold.
        File wmkey = new File(dir, "wmkey.wm");
        File prikey = new File(dir, "prikey.pem");
        if (!wmkey.exists()) {
            WmAceKG.getPrint().e("wmkey.wm文件不存在");
            return 2001;
        }
        if (!prikey.exists()) {
            WmAceKG.getPrint().e("prikey.pem文件不存在");
            return 2002;
        }
        //再去验证
        String companyCode = SPStaticUtils.getString("COMPANYCODE");
        if (StringUtils.isEmpty(companyCode)) {
            WmAceKG.getPrint().e("租户为空,请重新注册");
            return 2005;
        }
        return 0;
    }

    /**
     * 反馈回来处理数据
     */
    private synchronized void setFeedBack(String sessionId, String productId, String productName) {

        // Everything depends on the temp row doInnerDetect wrote for this session; without it
        // nothing is stored or uploaded. The feature is saved to the database first so that its
        // row id becomes the index id, keeping the database row and the index entry paired for
        // later removal by correct.
        PDalroNexTemp creCreateVectorTemp = DalroNexTempRepository.getInstance().queryDalroNexTempBySessionId(sessionId);
        if (creCreateVectorTemp != null) {
            String selfLearn = creCreateVectorTemp.getSelfLearn();
            long rowId = DalroNexRepository.getInstance().addDalroNexWithRowId(new PDalroNex(productId, selfLearn, creCreateVectorTemp.getStartTime()));
            addIndex(selfLearn, productId, rowId); //添加反馈的数据到索引
            autoMarking(productId, creCreateVectorTemp);
            sendMessage(productId, selfLearn); //发送socket消息
            //---------------------------------------------上报数据---------------------------------------------------
            String posCode = SPStaticUtils.getString("posCode");
            PProductRecordTemp ppProductRecordTemp = ProductRecordTempRepository.getInstance().queryRecordBySessionId(sessionId);
            // The upload needs the image record that doInnerDetect's background task saves. If
            // feedback arrives before that task finishes, or the save produced no path, the upload
            // is skipped while the feature stays stored.
            if (ppProductRecordTemp == null) return;
            if (StringUtils.isEmpty(ppProductRecordTemp.getImagePath())) return;

            ProductIdentifyRecord productIdentifyRecord = ProductIdentifyRecord.getInstance();
            productIdentifyRecord.setSessionId(sessionId);
            productIdentifyRecord.setWeighImageUrl(ppProductRecordTemp.getImagePath());
            productIdentifyRecord.setProductId(productId);
            productIdentifyRecord.setProductName(productName);
            // This path runs when isOneSelect is false, so no recommendation score applies; a
            // fixed accuracy of 0.1, code "-" and a null value are sent instead.
            productIdentifyRecord.setAccuracy(BigDecimal.valueOf(0.1));
            productIdentifyRecord.setCode("-");
            productIdentifyRecord.setValue(null);
            productIdentifyRecord.setPosNo(posCode);
            productIdentifyRecord.setAiType("NORTHWIND");
            productIdentifyRecord.setWeightingStartTime(DateFormats.format2(ppProductRecordTemp.getStartTime()));
            PosApi2.getInstance().uploadIdentifyRecord(productIdentifyRecord);
        }

    }

    /**
     * Broadcasts the new feature to socket clients as a type-1 SocketBean serialized to JSON with
     * Gson.
     */
    private void sendMessage(String productId, String selfLearn) {
        SocketBean bean = new SocketBean();
        bean.setType(1);
        bean.setProductCode(productId);
        bean.setFeature(selfLearn);
        SocketServer.getInstance().send(GsonHolder.getGson().toJson(bean));
    }

    /**
     * Records a product-to-model-code candidate only when all three conditions hold: detection
     * produced a model code, the product has no model mapping yet, and fewer than two products
     * already map to that code. Example: code M mapped by one product gives size 1, so productId,
     * M and the top model score are added; with two mapped products nothing is added. An empty
     * code, stored when the model returned nothing, skips all of this.
     */
    private void autoMarking(String productId, PDalroNexTemp creCreateVectorTemp) {


        //自动映射标记
        String modelCode = creCreateVectorTemp.getModelCode();
        if (StringUtils.isNotEmpty(modelCode)) {
            PProductModel model = ProductModelRepository.getInstance().getProductModelByProductId(productId);
            if (model == null) {
                //判断是否需要映射
                Float score = creCreateVectorTemp.getModelScore();
                List<PProductModel> models = ProductModelRepository.getInstance().getProductModelsByCode(modelCode);
                if (models.size() < 2) {
                    ProductVectorRecordRepository.getInstance().add(productId, modelCode, score);
                }
            } else {
                LogUtils.d("对应关系已存在，模型code=" + model.getModelCode());
            }
        }


    }

    /**
     * 命中(true)/未命中(false)
     */
    @Override
    public void setFeedBack(String sessionId, String productId, String productName, boolean isOneSelect) {

        // Both branches are queued on the WmAceKgThread executor, so this returns at once and the
        // database, index and network work happen later, in queue order.
        WmAceKgThread.getInstance().execute(() -> {
                if (isOneSelect) {
                    //命中的情况
                    setHitBack(sessionId, productId, productName);
                } else {
                    //都不对的情况
                    setFeedBack(sessionId, productId, productName);
                }
        });
    }

    /**
     * 命中 处理结果（上报识别记录）
     */
    private synchronized void setHitBack(String sessionId, String productId, String productName) {
        String posCode = SPStaticUtils.getString("posCode");
        // Reads back the ranked list saved with this session's image record, as JSON, to find
        // where the chosen product stood.
        PProductRecordTemp ppProductRecordTemp = ProductRecordTempRepository.getInstance().queryRecordBySessionId(sessionId);
        if (ppProductRecordTemp == null) return;
        String modelResult = ppProductRecordTemp.getModelResult();
        if (StringUtils.isEmpty(modelResult)) return;
        List<DetectProduct> modelProducts = GsonHolder.getGson().fromJson(modelResult, new TypeToken<List<DetectProduct>>() {
        }.getType());

        if (modelProducts == null) {
            LogUtils.d("推荐结果为空");
            return;
        }

        DetectProduct selectProduct = null;
        // If the product is not in the list, topNo stays 0 but selectProduct stays null, so
        // neither the feature step nor the upload runs.
        int topNo = 0;
        for (int i = 0; i < modelProducts.size(); i++) {
            if (modelProducts.get(i).getProductId().equals(productId)) {
                selectProduct = modelProducts.get(i);
                topNo = i;
                break;
            }
        }
        // Only a chosen product that came from the self-learn search, and so has score2, changes
        // learning data.
        if (selectProduct != null && selectProduct.getScore2() != null) { //选择了自学习出来的
            PDalroNexTemp creCreateVectorTemp = DalroNexTempRepository.getInstance().queryDalroNexTempBySessionId(sessionId);
            if (creCreateVectorTemp != null) {

                //-------------------------------------上报特征---------------------------------------------------
                if (topNo >= 2) {
                    // The feature is stored again only when the chosen self-learn product was
                    // ranked third or lower (index 2 or more). A pick in the first two places
                    // leaves stored vectors unchanged, while autoMarking still runs.
                    String selfLearn = creCreateVectorTemp.getSelfLearn();
                    long rowId = DalroNexRepository.getInstance().addDalroNexWithRowId(new PDalroNex(productId, selfLearn, creCreateVectorTemp.getStartTime()));
                    addIndex(selfLearn, productId, rowId); //添加反馈的数据到索引
                    sendMessage(productId, selfLearn);
                }
                //标记存储映射关系
                autoMarking(productId, creCreateVectorTemp);
            }
        }

        if (selectProduct != null) {
            if (StringUtils.isEmpty(ppProductRecordTemp.getImagePath())) return;
            LogUtils.d(selectProduct.toString());
            ProductIdentifyRecord productIdentifyRecord = ProductIdentifyRecord.getInstance();
            productIdentifyRecord.setSessionId(sessionId);
            productIdentifyRecord.setWeighImageUrl(ppProductRecordTemp.getImagePath());
            productIdentifyRecord.setProductId(productId);
            productIdentifyRecord.setProductName(productName);
            // Self-learn picks report score2 as both accuracy and value with code "-"; model picks
            // report score1 with their model code and a null value.
            Float score2 = selectProduct.getScore2();
            if (score2 != null) {
                productIdentifyRecord.setCode("-");//如果是自学习的信息，则code=-；
                productIdentifyRecord.setAccuracy(BigDecimal.valueOf(score2));
                productIdentifyRecord.setValue(score2);
            } else {
                productIdentifyRecord.setCode(selectProduct.getModelCode());
                productIdentifyRecord.setAccuracy(BigDecimal.valueOf(selectProduct.getScore1()));
                productIdentifyRecord.setValue(null);
            }
            productIdentifyRecord.setPosNo(posCode);
            // Position is sent one-based, so index 0 is uploaded as 1.
            productIdentifyRecord.setTopNo(topNo + 1);//从第一条开始计数
            productIdentifyRecord.setAiType("NORTHWIND");
            productIdentifyRecord.setWeightingStartTime(DateFormats.format2(ppProductRecordTemp.getStartTime()));
            PosApi2.getInstance().uploadIdentifyRecord(productIdentifyRecord);
        }
    }


    /**
     * Recognition and ranking run on the calling thread, while the image save runs afterwards on
     * the executor, so the result can reach the caller before the image record exists. The bitmap
     * is handed off: with no listener the background task recycles it, otherwise the listener
     * receives it together with the saved path.
     */
    private synchronized DetectResult doInnerDetect(final long startTime, final Bitmap bitmap, StopWatch watch, final OnBitmapSaveListener listener) {
        AiConfig config = AiConfig.getInstance();

        DetectResult detectResult = new DetectResult();

        watch.start("开始识别模型");
        DetectModelResult modelResult = WmAceKGEngine.getInstance().detect(bitmap, config.isUseGpu(), config.getSelectTop());
        watch.stop();

        // A non-zero engine error code is passed through unchanged, and no temp row or image is
        // saved for that attempt.
        if (modelResult.getErrorCode() != 0) {
            detectResult.setErrorCode(modelResult.getErrorCode());
            return detectResult;
        }

        List<ProductModel> models = modelResult.getModels();
        WmAceKG.getPrint().d("sessionId=" + modelResult.getSessionId());
        final String sessionId = modelResult.getSessionId();
        detectResult.setSessionId(sessionId);


        watch.start("查询商品");
        final List<DetectProduct> detectedProducts = searchProducts(modelResult, detectResult);
        watch.stop();
        detectResult.setStartTime(startTime);
        //保存缓存记录
        String modelCode = "";
        // With no model codes the temp row stores an empty code and a score of 0.
        Float modelScore = 0F;
        if (models.size() > 0) {
            modelCode = models.get(0).getCode();
            modelScore = models.get(0).getScore();
        }
        String selfLearn = modelResult.getSelfLearn();
        // This temp row is what setFeedBack, setHitBack, getSelfLearn and correct later fetch by
        // sessionId.
        PDalroNexTemp creCreateVectorTemp = PDalroNexTemp.getInstance();
        creCreateVectorTemp.setModelCode(modelCode);
        creCreateVectorTemp.setModelScore(modelScore);
        creCreateVectorTemp.setSelfLearn(selfLearn);
        creCreateVectorTemp.setSessionId(sessionId);
        creCreateVectorTemp.setStartTime(startTime);
        DalroNexTempRepository.getInstance().addDalroNexTemp(creCreateVectorTemp);
        //保存照片
        WmAceKgThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long sTime = System.currentTimeMillis();
                String filePath = BitmapFiles.saveBitmap(bitmap);
                // Stores the image path together with the ranked products for this session.
                ProductRecordTempRepository.getInstance().saveRecord(sessionId, startTime, filePath, detectedProducts);
                //回调
                if (listener == null) {
                    bitmap.recycle();
                } else {
                    listener.onComplete(bitmap, filePath);
                }
                XLog.i("保存图片用时：" + (System.currentTimeMillis() - sTime));
            }
        });
        return detectResult;
    }


    /**
     * Turns the engine's nearest-neighbour hits into products. Hits with a negative index are
     * dropped, as are hits scoring below WmAceKG.getSelfLearnMinScore(), and only the first hit
     * per productId is kept, so order follows the engine's result order. Example: hits A 0.8, A
     * 0.7, B 0.4 with a minimum of 0.5 give only A (0.8).
     */
    private synchronized List<DetectProduct> calcSelfLearnProductId(float[] floats, int top) {
        List<String> removeRepeate = new ArrayList<>();

        if (products == null) {
            products = new ArrayList<>();
        } else {
            products.clear();
        }

        LogUtils.d("数据库存储个数：" + DalroNexRepository.getInstance().count());
        List<SelfLearnIndexBean> selfLearnCodes = WmAceKGEngine.getInstance().searchSelfLearn(floats, top);
        if (selfLearnCodes != null && selfLearnCodes.size() > 0) {
            for (SelfLearnIndexBean bean : selfLearnCodes) {
                int dataId = (int) bean.getIndex();
                float distance = bean.getDistance();
                String productId = bean.getProductId();
                float score2 = bean.getScore2();

                if (dataId >= 0) {
                    DetectProduct product = new DetectProduct();
                    if (score2 >= WmAceKG.getSelfLearnMinScore() && !removeRepeate.contains(productId)) {
                        removeRepeate.add(productId);
                        product.setScore2(score2);
                        product.setProductId(productId);
                        products.add(product);
                    }
                }
            }
        }
        removeRepeate.clear();
        return products;
    }

    /**
     * Mode 1 blends model and self-learn results, and mode 0 uses self-learn alone with up to 6
     * engine hits. In both modes the chosen ids are also copied into detectResult.
     */
    private synchronized List<DetectProduct> searchProducts(DetectModelResult modelResult, DetectResult detectResult) {
        List<DetectProduct> products = null;
        int modeId = WmAceKG.getModeId();
        List<String> ids = new ArrayList<>();
        if (modeId == 1) { //模型识别 + 自学习

            //最终返回结果列表
            List<DetectProduct> allProducts = new ArrayList<>();


            //1 模型识别查询商品。
            for (ProductModel model : modelResult.getModels()) {
                if (model.getCode() == null) continue;
                Float score = model.getScore();
                // One model code can expand to several products, all sharing that code's score1;
                // codes with no mapping add nothing.
                List<String> list = productModelCodeMap.get(model.getCode());
                if (list != null && list.size() > 0) {
                    for (String productId : list) {
                        DetectProduct product = new DetectProduct();
                        product.setModelCode(model.getCode());
                        product.setModelName(model.getName());
                        product.setProductId(productId);
                        product.setScore1(score);
                        product.setScore2(null);
                        allProducts.add(product);
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("识别推荐商品:");
            for (DetectProduct product : allProducts) {
                sb.append(product.getProductId());
                sb.append(",");
            }
            LogUtils.d(sb.toString());
            //2 自学习识别查询商品结果。
            List<DetectProduct> selfLearnProducts = calcSelfLearnProductId(modelResult.getSelfLearns(), 3);
            sb = new StringBuilder();
            sb.append("自学习推荐商品:");
            for (DetectProduct product : selfLearnProducts) {
                sb.append(product.getProductId());
                sb.append(",");
            }
            LogUtils.d(sb.toString());
            // Only the top 3 self-learn hits are used in this mode. They go after the first three
            // model products, or are appended when there are three or fewer. Example: model
            // products A,B,C,D,E and self-learn X(0.95),Y give A,B,C,X,Y,D,E.
            if (allProducts.size() > 3) {
                allProducts.addAll(3, selfLearnProducts);
            } else {
                allProducts.addAll(selfLearnProducts);
            }


            //如果存在自学习商品大于0.9则排第一
            for (int i = 0; i < allProducts.size(); i++) {
                // The first self-learn product scoring at least 0.9 moves to the front, and only
                // that one even if several qualify; the example becomes X,A,B,C,Y,D,E.
                DetectProduct detectProduct = allProducts.get(i);
                if (detectProduct.getScore2() != null) {//自学习商品
                    if (detectProduct.getScore2() >= 0.9) {
                        allProducts.add(0, allProducts.remove(i));
                        break;
                    }
                }
            }

            //去重
            removeDuplicateWithOrder(allProducts);
            //3 最多返回6条，多的不要了。


            products = allProducts.subList(0, Math.min(allProducts.size(), 6));

        } else if (modeId == 0) //只要自学习
            {
            // Copied because the returned list is the shared products field, which the next search
            // clears.
            products = new ArrayList<>(calcSelfLearnProductId(modelResult.getSelfLearns(), 6));
            StringBuilder sb = new StringBuilder();
            sb.append("自学习推荐商品:");
            for (DetectProduct product : products) {
                sb.append(product.getProductId());
                sb.append(",");
            }
            XLog.d(sb.toString());
        }

        //只要ProductId
        for (DetectProduct product : products) {
            ids.add(product.getProductId());
        }
        detectResult.setProductIds(ids);
        return products;
    }

    /**
     * The single-argument form also deletes the product's model-code mapping.
     */
    @Override
    public int setNoRecommend(String productId) {
        return setNoRecommend(productId, true);
    }

    @Override
    public int setNoRecommend(String productId, boolean cleanMapping) {
        // The work is queued, so 0 is returned before the feature rows are updated or the mapping
        // is deleted.
        WmAceKgThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DalroNexRepository.getInstance().updateProductFeatureByProductId(productId);
                if (cleanMapping) {
                    ProductModelRepository.getInstance().deleteModelCodeByProductId(productId);
                }
                WmAceKG.getPrint().d("不再推荐成功");
            }
        });
        return 0;
    }

    /**
     * 更新学习数据
     */
    @Override
    public int updateLearningData() {
        // After deleteAllState, all feature rows are loaded into the engine index in pages of
        // 1000, and WmAceKG.isUpdate is then set so detection may start. Example: 2,500 rows load
        // as page 1 (1000), page 2 (1000) and page 3 (500), stopping at the short page with
        // allCount 2500.
        long startTime = System.currentTimeMillis();
        //先删除标记数据
        DalroNexRepository.getInstance().deleteAllState();
        long readTime = System.currentTimeMillis();
        int allCount = 0;
        if (DalroNexRepository.getInstance().allCount() != 0) {
            int page = 1;
            int pageSize = 1000;
            while (true) {
                List<PDalroNex> models = DalroNexRepository.getInstance().getAllPage(page, pageSize);
                allCount += models.size();
                // An empty first page clears the index instead. With exactly 1000 rows, page 2
                // comes back empty but is not page 1, so the loop just ends without clearing.
                if (models.size() == 0 && page == 1) {
                    //清空数据
                    WmAceKGEngine.getInstance().clearIndex();
                    break;
                }
                if (models.size() > 0) {
                    //写入索引
                    WmAceKGEngine.getInstance().writeIndex(models, page);
                }
                page++;
                if (models.size() >= pageSize) {
                    models.clear();
                    continue;
                }
                break;
            }
        } else {
            //清空数据
            WmAceKGEngine.getInstance().clearIndex();
        }
        long writeTime = System.currentTimeMillis();
        long readWriteUseTime = writeTime - readTime;
        WmAceKG.getPrint().d(String.format(Locale.getDefault(), "查询数据库并写入时间：%d ms，学习个数:%d", readWriteUseTime, allCount));
        // Set even when the index was cleared, so an empty database still lets detection run.
        WmAceKG.isUpdate = true;
        return 0;
    }

    /**
     * 执行连接检查和初始化索引
     */
    private int writeIndexFirst() {
        // Runs on the executor, so connected and the index are filled after the constructor has
        // returned.
        WmAceKgThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                connected = NetUtils.isOnline();
                updateLearningData();
            }
        });
        return 0;
    }

    /**
     * Adds one vector to the live index under its database row id, which is the id correct later
     * removes it by.
     */
    private void addIndex(String selfLearn, String productId, long dataId) {
        float[] floats = getFloatArray(selfLearn);
        WmAceKGEngine.getInstance().addIndex(floats, productId, dataId);
    }


    /**
     * Parses a comma-separated feature string, so "0.5,1.25" gives {0.5f, 1.25f}; a non-numeric
     * token throws NumberFormatException.
     */
    private float[] getFloatArray(String featureString) {
        String[] params = featureString.split(",");
        int size = params.length;
        float[] floats = new float[size];
        for (int i = 0; i < params.length; i++) {
            floats[i] = Float.valueOf(params[i]);
        }
        return floats;
    }


    /**
     * Dedups in place by productId while keeping order; the first occurrence wins, so A,B,A,C
     * becomes A,B,C.
     */
    public void removeDuplicateWithOrder(List<DetectProduct> list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (DetectProduct element : list) {
            if (set.add(element.getProductId())) {
                newList.add(element);
            }
        }
        LogUtils.d(String.format("原来数据个数：%d,去重后的个数：%d", list.size(), newList.size()));
        list.clear();
        list.addAll(newList);
    }

    /**
     * Returns the feature string stored in this session's temp row.
     */
    @Override
    public String getSelfLearn(String sessionId) {
        return DalroNexTempRepository.getInstance().getSelfLearn(sessionId);
    }

    @Override
    public void openCamera() {
        // Closing first lets this call act as a restart when the camera is already open.
        closeCamera();
        startCamera();
    }

    @Override
    public DetectResult autoDetect(final OnBitmapSaveListener listener) throws Exception {
        // Same checks and path as autoDetect(), except that the listener gets the bitmap and its
        // saved path after the background save, instead of the bitmap being recycled. This
        // overload is not synchronized itself; doInnerDetect still serialises the recognition
        // step.
        DetectResult result = new DetectResult();
        XLog.i("autoDetect");
        if (!WmAceKG.isUpdate) {
            result.setErrorCode(2007);
            XLog.e("autoDetect e -> 2007");
            return result;
        }
        if (!isCameraOpened()) {
            result.setErrorCode(2000);
            XLog.e("autoDetect e -> 2000");
            return result;
        }
        productModelCodeMap = ProductModelRepository.getInstance().getProductModelCodeMap();//拿到映射关系
        long startTime = System.currentTimeMillis();

        int ret = verifyRsaSignByString();
        if (ret == 0) {
            StopWatch watch = new StopWatch("autoDetect");
            watch.start("启动拍照");
            ScaleBitmap scaleBitmap = getScaleBitmap(true);
            watch.stop();
            if (scaleBitmap == null) {
                result.setErrorCode(3003);
                XLog.e("autoDetect e -> 3003");
                return result;
            }

            DetectResult detectResult = doInnerDetect(startTime, scaleBitmap.getCrop(), watch, listener);
            XLog.i(watch.prettyPrint());
            return detectResult;
        } else {
            XLog.e("autoDetect e -> " + ret);
            result.setErrorCode(ret);
            return result;
        }
    }

    @Override
    public void correct(String sessionId, String productId) {
        // Among the 10 index entries nearest this session's stored feature, removes every entry
        // whose productId matches the given one from both the index and the database. Entries for
        // that product lying beyond those 10 remain.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(productId)) {
            XLog.d("入参为空，correct接口退出");
            return;
        }

        PDalroNexTemp creCreateVectorTemp =
                DalroNexTempRepository.getInstance().queryDalroNexTempBySessionId(sessionId);

        //1 解析特征
        float[] floats;
        try {
            // A missing temp row or an unparsable number ends in the catch, which logs and leaves
            // the index and database unchanged.
            String[] params = creCreateVectorTemp.getSelfLearn().split(",");
            int size = params.length;
            floats = new float[size];
            for (int i = 0; i < params.length; i++) {
                floats[i] = Float.parseFloat(params[i]);
            }
        } catch (Exception e) {
            XLog.e("" + e.toString());
            return;
        }

        if (floats.length <= 0) return;
        List<SelfLearnIndexBean> selfLearnCodes = WmAceKGEngine.getInstance().searchSelfLearn(floats, 10);
        if (selfLearnCodes == null) return;

        for (SelfLearnIndexBean bean : selfLearnCodes) {
            // The index id is narrowed to int and used for both the index entry and the database
            // row, matching how addIndex paired them.
            int dataId = (int) bean.getIndex();
            String productId2 = bean.getProductId();
            if (productId2.equals(productId)) {
                WmAceKGEngine.getInstance().removeIndex(dataId);
                DalroNexRepository.getInstance().deleteById(dataId);
            }
        }
    }
}
