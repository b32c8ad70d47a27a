/*
 * Turns a batch of product images into stored self-learn records when called. Each image needs a
 * non-empty path and product id and an existing, non-empty file. The image is then analyzed by
 * WmAceKGEngine, and the returned self-learn string is saved with the product id through
 * DalroNexRepository. The result is a summary of the success, failure and error counts.
 */
package app.util;

import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.bean.ImageBean;
import com.minevo.wmpos.dao.entity.PDalroNex;
import com.minevo.wmpos.dao.repository.impl.DalroNexRepository;
import com.minevo.wmpos.utils.StringUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class ImageSelfLearnTask implements Callable<String> {
    /**
     * Must be non-null when call() runs; entries are processed in list order.
     */
    public List<ImageBean> images;

    public ImageSelfLearnTask(List<ImageBean> images) {
        this.images = images;
    }


    @Override
    public String call() throws Exception {
        int successCount = 0;
        int failCount = 0;
        int errcount = 0;
        for (ImageBean imageBean : images) {
            String imagePath = imageBean.getImagePath();
            String productId = imageBean.getProductId();
            // Missing identifiers, or a file that is absent, not a regular file or empty, count as
            // failures and skip the engine.
            if (StringUtils.isEmpty(imagePath)
                    || StringUtils.isEmpty(productId)) {
                failCount++;
                continue;
            }
            File file = new File(imagePath);
            if (!file.exists() || !file.isFile()
                    || file.length() <= 0) {
                failCount++;
                continue;
            }

            try {
                String selfLearn = WmAceKGEngine.getInstance().analyze(imagePath, 10).getSelfLearn();

                PDalroNex pDalroNex = new PDalroNex(
                        productId, selfLearn);

                DalroNexRepository.getInstance().save(
                        pDalroNex);
                successCount++;
                // Pauses half a second after each successful save before the next image.
                Thread.sleep(500);
            } catch (Exception e) {
                // Exceptions from analysis, saving or the pause count as errors, kept apart from
                // failures, and the loop moves on to the next image.
                e.printStackTrace();
                errcount++;
            }
        }

        return String.format(Locale.getDefault(),
                "执行任务完成，共成功: %d条，失败:%d条，错误：%d条", successCount, failCount, errcount);
    }
}
