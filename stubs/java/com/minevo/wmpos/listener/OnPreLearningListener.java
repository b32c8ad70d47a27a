// Stands in for the AI scale SDK's pre-learning callback.
package com.minevo.wmpos.listener;

public interface OnPreLearningListener {
    void onSuccess(int learningGoodsNum);

    void onFailure(int errorCode, String errorReason, int learningGoodsNum);
}
