// Stands in for the AI scale SDK's native recognition engine, which is not part of this build: it sets up the model storage, then reports the engine as not initialised; it detects nothing and its feature index stays empty.
package com.minevo.wmpos.ai;

import android.app.Application;
import android.graphics.Bitmap;

import com.minevo.wmpos.bean.DetectModelResult;
import com.minevo.wmpos.bean.HandBox;
import com.minevo.wmpos.bean.SelfLearnIndexBean;
import com.minevo.wmpos.bean.YuvImage;
import com.minevo.wmpos.dao.entity.PDalroNex;

import app.ai.AiEngine;
import app.ai.ModelStorage;
import app.ai.ModelUpdater;

import java.util.ArrayList;
import java.util.List;

public class WmAceKGEngine implements AiEngine {

    /**
     * 初始化失败
     */
    public static final int ERROR_INIT = 1001;

    /**
     * 模型初始化失败
     */
    public static final int ERROR_MODEL = 1002;

    private static final WmAceKGEngine INSTANCE = new WmAceKGEngine();

    public static int init(Application application) {
        ModelStorage.init(application);
        return ERROR_INIT;
    }

    public static WmAceKGEngine getInstance() {
        return INSTANCE;
    }

    public static WmAceKGEngine e() {
        return INSTANCE;
    }

    public static AiEngine getEngine() {
        return INSTANCE;
    }

    public DetectModelResult detect(Bitmap bitmap, boolean useGpu, int top) {
        return new DetectModelResult(ERROR_MODEL);
    }

    /**
     * Throws, since no feature can be extracted without the engine.
     */
    public DetectModelResult analyze(String imagePath, int confidence) {
        throw new IllegalStateException("recognition engine not available");
    }

    public DetectModelResult a(String imagePath, int confidence) {
        throw new IllegalStateException("recognition engine not available");
    }

    public void a() {
    }

    public Integer getModelVersion() {
        return getVersion();
    }

    /**
     * The downloaded package is unpacked into the model directory.
     */
    public void replaceModel(String path) {
        new ModelUpdater().upgradeModel(path);
    }

    public List<SelfLearnIndexBean> searchSelfLearn(float[] feature, int topK) {
        return new ArrayList<>();
    }

    public void addFeature(float[] feature, String productId, long rowId) {
    }

    public void addIndex(float[] feature, String productId, long rowId) {
    }

    public void removeIndex(int index) {
    }

    public void clearIndex() {
    }

    public void clearFeatures() {
    }

    public void loadIndexPage(List<PDalroNex> list, int page) {
    }

    public void writeIndex(List<PDalroNex> list, int page) {
    }

    public void writeIndexPage(List<PDalroNex> list, int page) {
    }

    @Override
    public void release() {
    }

    @Override
    public int registerLabels(List<String> labelNames) {
        return ERROR_MODEL;
    }

    @Override
    public void loadModel(String path) {
    }

    @Override
    public List<String> getLabels() {
        return new ArrayList<>();
    }

    @Override
    public void setThreadCount(int threadCount) {
    }

    /**
     * The version of the model files on storage (1011 when none can be read).
     */
    @Override
    public Integer getVersion() {
        return ModelStorage.getInstance().getVersion();
    }

    @Override
    public int getResultCode() {
        return ERROR_MODEL;
    }

    @Override
    public List<HandBox> detectHands(Bitmap bmp) {
        return new ArrayList<>();
    }

    @Override
    public DetectModelResult detectFile(String filePath, int confidence) {
        return new DetectModelResult(ERROR_MODEL);
    }

    @Override
    public DetectModelResult detectBitmap(Bitmap bmp, boolean handDetect, int confidence) {
        return new DetectModelResult(ERROR_MODEL);
    }

    @Override
    public void saveFeature(float[] features, String name, long productId) {
    }

    @Override
    public String recognizeFeatures(float[] features, int topK) {
        return null;
    }

    @Override
    public void learnProducts(List<PDalroNex> pDalroNexList, int groupSize) {
    }

    @Override
    public float scoreYuv(YuvImage imageData) {
        return 0f;
    }

    @Override
    public float scoreBitmap(Bitmap imageData) {
        return 0f;
    }

    @Override
    public List<SelfLearnIndexBean> searchFeatures(float[] feature, int topK) {
        return new ArrayList<>();
    }

    @Override
    public float compareFeatures(float[] feature, float[] compareFeature) {
        return 0f;
    }
}
