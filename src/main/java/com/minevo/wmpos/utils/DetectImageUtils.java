/*
 * Runs image self-learning as a batch. For each image with both a path and a product id, the
 * engine extracts a feature string, which is saved as a PDalroNex record, and afterwards WmAceKG
 * refreshes its learning data. A volatile state moves from NEW to RUN to COMPLETING. Calling
 * cancel from another thread sets CANCELLED, so the loop stops before its next image. getInstance
 * creates the shared object lazily.
 */
package com.minevo.wmpos.utils;

import com.elvishew.xlog.XLog;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.bean.ImageBean;
import com.minevo.wmpos.dao.entity.PDalroNex;
import com.minevo.wmpos.dao.repository.impl.DalroNexRepository;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class DetectImageUtils {

    private volatile int state = 0;

    private static DetectImageUtils detectImageUtils = null;

    //任务初始化状态
    private static final int NEW = 0;
    //正在执行状态
    private static final int RUN = 1;
    //任务被取消
    private static final int CANCELLED = 2;
    //任务执行完成
    private static final int COMPLETING = 3;

    public static DetectImageUtils getInstance() {
        if (detectImageUtils == null) {
            detectImageUtils = new DetectImageUtils();
        }
        return detectImageUtils;
    }

    //图片自学习
    public void imageLearnSync(List<ImageBean> list, boolean deleteCache) {
        // A call made while state is RUN returns at once and does nothing.
        if (state == RUN) {
            return;
        }
        state = RUN;
        //先清空已有的自学习数据
        if(deleteCache) {
            DalroNexRepository.getInstance().deleteAll();
            WmAceKGEngine.e().a();
        }
        int successNumber = 0;
        int failNumber = 0;
        int errorNumber = 0;
        for (ImageBean imageBean : list) {
            // Cancelling returns early without logging counts, calling updateLearningData or
            // setting COMPLETING. State stays CANCELLED, and records saved so far are kept.
            if (state == CANCELLED) {
                XLog.d("任务取消");
                return;
            }
            String imagePath = imageBean.getImagePath();
            String productId = imageBean.getProductId();
            if (!StringUtils.isEmpty(imagePath) && !StringUtils.isEmpty(productId)) {
                File f = new File(imagePath);
                // Missing, non-file or empty images count as failures, and exceptions during
                // extraction or saving count as errors. For example, 5 images with one blank
                // product id and one throwing give success 3, fail 1, error 1.
                if (f.exists() && f.isFile() && f.length() > 0) {
                    try {
                        String strFeature = WmAceKGEngine.e().a(imagePath, 10).getSelfLearn();
                        PDalroNex pDalroNex = new PDalroNex(productId, strFeature);
                        DalroNexRepository.getInstance().save(pDalroNex);
                        successNumber += 1;
                        // Pauses 500 ms after each successful image, so 100 good images take at
                        // least 50 seconds.
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorNumber += 1;
                    }

                } else {
                    failNumber += 1;
                }

            } else {
                failNumber += 1;
            }
        }
        XLog.i(String.format(Locale.getDefault(), "执行任务完成，共成功: %d条，失败:%d条，错误：%d条", successNumber, failNumber, errorNumber));
        WmAceKG.updateLearningData();
        XLog.i("数据更新完成");
        state = COMPLETING;
    }

    public boolean cancel() {
        // NEW or RUN (0 or 1) become CANCELLED and return true, while CANCELLED or COMPLETING
        // return false. Cancelling while NEW does not block a later imageLearnSync, which rejects
        // only RUN.
        if (state < CANCELLED) {
            state = CANCELLED;
            return true;
        } else {
            return false;
        }
    }

    public int getState() {
        return state;
    }

}
