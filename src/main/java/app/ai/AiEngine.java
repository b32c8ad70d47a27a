/*
 * Declares what an on-device recognition engine offers: model loading and release, label
 * registration, hand and object detection on bitmaps or files, image quality scores, and saving,
 * searching and comparing feature vectors. ModelUpdater reads getVersion and getResultCode from an
 * instance after new model files are extracted.
 */
package app.ai;

import android.graphics.Bitmap;

import com.minevo.wmpos.bean.DetectModelResult;
import com.minevo.wmpos.bean.HandBox;
import com.minevo.wmpos.bean.SelfLearnIndexBean;
import com.minevo.wmpos.bean.YuvImage;
import com.minevo.wmpos.dao.entity.PDalroNex;

import java.util.List;

public interface AiEngine {
    void release();

    int registerLabels(List<String> labelNames);

    void loadModel(String path);

    List<String> getLabels();

    void setThreadCount(int threadCount);

    Integer getVersion();

    /**
     *
     * @return 结果码，0 为成功
     */
    int getResultCode();
    List<HandBox> detectHands(Bitmap bmp);
    /**
     * The confidence threshold is an int here, while the quality scores come back as floats; its
     * scale is left to the implementation.
     */
    DetectModelResult detectFile(String filePath,int confidence);
    DetectModelResult detectBitmap(Bitmap bmp,boolean handDetect,int confidence);
    void saveFeature(final float[] features, String name,long productId);
    String recognizeFeatures(float[] features, int topK);

    void learnProducts(List<PDalroNex> pDalroNexList, int groupSize);

    /**
     * 获取图片质量评分
     */
    float scoreYuv(YuvImage imageData);
    /**
     * 获取图片质量评分
     */
    float scoreBitmap(Bitmap imageData);
    List<SelfLearnIndexBean> searchFeatures(float[] feature, int topK);
    float compareFeatures(float[] feature,float[] compareFeature);

}
