/*
 * Holds the outcome of one recognition call. The parsing constructor splits the result text on
 * newlines. Line one is a comma-separated list of code=score entries, and each becomes a
 * ProductModel that is kept only if its isEffective check passes. The optional line two is a
 * comma-separated float vector. Kept models stay in input order, and success means at least one
 * was kept. The int constructor builds an error-only result whose models stay null. Each instance
 * has a session id, random unless a non-empty one is passed in.
 */
package com.minevo.wmpos.bean;

import com.minevo.wmpos.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DetectModelResult {
    private int errorCode = 0;
    private String modelString;
    private String selfLearn;
    //一次ai识别的唯一会话标识
    private String sessionId = UUID.randomUUID().toString().replaceAll("-", "");
    private List<ProductModel> models;
    private float[] selfLearns;

    public DetectModelResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Example: "3=0.92,7=0.40\n0.1,0.2" yields models for the entries that pass the minimum score,
     * plus selfLearns {0.1f, 0.2f}. Null or blank input throws IllegalArgumentException, and lines
     * after the second are ignored.
     */
    public DetectModelResult(String sessionId, List<String> classNames, String detectResult) {
        if (detectResult == null || detectResult.trim().length() <= 0) {
            throw new IllegalArgumentException("识别返回值非法");
        }
        // String.split drops trailing empty strings, so "3=0.9\n" gives a single line and
        // selfLearn stays null.
        String[] resultList = detectResult.split("\\n");
        if (resultList == null) {
            throw new IllegalArgumentException("识别返回值非法");
        }
        //第一行为模型推理结果
        if (resultList.length > 0) {
            this.modelString = resultList[0];
            this.models = parseModelString(classNames, modelString);
        }
        //如果有self-learn
        if (resultList.length > 1) {
            this.selfLearn = resultList[1];
            this.selfLearns = parseSelfLearn(selfLearn);
        }
        // Applied after parsing, so a null or empty argument keeps the random id from the field
        // initializer.
        if (StringUtils.isNotEmpty(sessionId)) {
            this.sessionId = sessionId;
        }
    }

    public DetectModelResult(List<String> classNames, String detectResultString) {
        this(null, classNames, detectResultString);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns the first kept entry in the order the result string listed it; nothing here sorts by
     * score.
     */
    public ProductModel getTop1() {
        if (this.models != null && this.models.size() > 0) {
            return this.models.get(0);
        }
        return null;
    }

    /**
     * False for the error-code constructor, where models is null, and also when every parsed entry
     * failed isEffective.
     */
    public boolean isSuccess() {
        return (this.models != null && this.models.size() > 0);
    }

    public boolean isFailed() {
        return !this.isSuccess();
    }

    private float[] parseSelfLearn(String selfLearn) {
        // Each piece goes through Float.valueOf, so a non-numeric piece throws
        // NumberFormatException out of the constructor.
        String[] strings = selfLearn.split(",");
        if (strings != null) {
            float[] resultList = new float[strings.length];
            for (int i = 0; i < strings.length; i++) {
                resultList[i] = Float.valueOf(strings[i]).floatValue();
            }
            return resultList;
        } else {
            return new float[0];
        }
    }

    private List<ProductModel> parseModelString(List<String> classNames, String modelString) {
        // An empty first line splits into one empty piece, which ProductModel rejects with a
        // RuntimeException rather than yielding an empty list.
        String[] strings = modelString.split(",");
        List<ProductModel> modelList = new ArrayList<>();
        for (String string : strings) {
            ProductModel model = new ProductModel(classNames, string);
            if (model.isEffective()) {
                modelList.add(model);
            }
        }
        return modelList;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<ProductModel> getModels() {
        return models;
    }

    public void setModels(List<ProductModel> models) {
        this.models = models;
    }

    public float[] getSelfLearns() {
        return selfLearns;
    }

    public void setSelfLearns(float[] selfLearns) {
        this.selfLearns = selfLearns;
    }

    public String getModelString() {
        return modelString;
    }

    public void setModelString(String modelString) {
        this.modelString = modelString;
    }

    public String getSelfLearn() {
        return selfLearn;
    }

    public void setSelfLearn(String selfLearn) {
        this.selfLearn = selfLearn;
    }
}
