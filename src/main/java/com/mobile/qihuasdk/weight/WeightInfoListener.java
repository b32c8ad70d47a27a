package com.mobile.qihuasdk.weight;

/**
 * Runs on WeightThread. The same WeightInfo object is passed each time and overwritten by the next
 * frame.
 */
public interface WeightInfoListener {

    /**
     * 重量信息更新的回调函数
     * @param weightInfo 重量信息
     */
     void weightInfoUpdate(WeightInfo weightInfo);
}
