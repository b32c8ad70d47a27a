// Stands in for the AI scale SDK's detection client interface that the supporting activity and dialog implement.
package com.minevo.wmpos.ai.support;

import com.minevo.wmpos.bean.DetectResult;
import com.minevo.wmpos.listener.OnBitmapSaveListener;

public interface AiClient {
    DetectResult autoDetect();

    DetectResult autoDetect(OnBitmapSaveListener listener) throws Exception;

    void setFeedBack(String sessionId, String productId, String productName, boolean hit);

    int setNoRecommend(String productId);

    int setNoRecommend(String productId, boolean model);

    String getSelfLearn(String sessionId);

    int updateLearningData();

    void openCamera();

    void correct(String sessionId, String productId);
}
