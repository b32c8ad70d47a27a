/*
 * Copies product-model pairs and PDalroNex rows between the app's own repositories and a separate
 * export database, in both directions, and also adds single rows. exportData and importData are
 * synchronized on the class, return 4002 when WmAceKG.isUpdate is false, and call close2 on the
 * ExportDatabase instance first. Both move PDalroNex data in pages of 1000 until a page comes back
 * null or empty, converting each row to the other entity type. importData returns 4001 when the
 * export database file is absent and ends by calling WmAceKG.updateLearningData. saveSelfLearn
 * stores one row and passes its row id to WmAceKGEngine.addFeature.
 */
package app.util;

import com.elvishew.xlog.XLog;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.dao.db.ExportDatabase;
import com.minevo.wmpos.dao.entity.EExportProductModel;
import com.minevo.wmpos.dao.entity.EExportDalroNex;
import com.minevo.wmpos.dao.entity.PProductModel;
import com.minevo.wmpos.dao.entity.PDalroNex;
import com.minevo.wmpos.dao.repository.impl.ExportProductModelRepository;
import com.minevo.wmpos.dao.repository.impl.ExportDalroNexRepository;
import com.minevo.wmpos.dao.repository.impl.ProductModelRepository;
import com.minevo.wmpos.dao.repository.impl.DalroNexRepository;
import com.minevo.wmpos.listener.OnDataExportListener;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SelfLearnDataSync {
    public static synchronized int exportData() {
        return exportData(null);
    }

    public static synchronized int exportData(OnDataExportListener listener) {
        if(!WmAceKG.isUpdate){
            // When the flag is off, nothing is deleted or written.
            return 4002;
        }
        ExportDatabase.getInstance(WmAceKG.getApp()).close2();
        long startTime = System.currentTimeMillis();
        // 删除所有数据
        DalroNexRepository.getInstance().deleteAllState();
        // Logs the milliseconds that deleteAllState took.
        XLog.d("删除费时：" + (System.currentTimeMillis() - startTime));

        // 导出商品型号关系表
        List<PProductModel> productModels = ProductModelRepository.getInstance().loadAll();
        // The export table is emptied before the insert, so an export replaces earlier content,
        // and an empty source leaves the table empty.
        ExportProductModelRepository.getInstance().deleteAll();
        if (productModels != null && productModels.size() > 0) {
            List<EExportProductModel> exportProductModels = new ArrayList<>();
            for (PProductModel productModel : productModels) {
                EExportProductModel exportProductModel = new EExportProductModel();
                exportProductModel.setProductId(productModel.getProductId());
                exportProductModel.setModelCode(productModel.getModelCode());
                exportProductModels.add(exportProductModel);
            }
            XLog.i(MessageFormat.format("对应关系为{0}", productModels.size()));
            ExportProductModelRepository.getInstance().insertAll(exportProductModels);
            productModels.clear();
            exportProductModels.clear();
        } else {
            XLog.i("对应关系数据为空");
        }

        // The self-learn export table is emptied for the same reason before paging starts.
        ExportDalroNexRepository.getInstance().deleteAll();
        int pageNumber = 1;
        int pageSize = 1000;
        // The page number grows only after a non-empty page, so the loop ends at the first null or
        // empty page returned by getAllPage.
        while (true) {
            List<PDalroNex> selfLearns = DalroNexRepository.getInstance().getAllPage(pageNumber, pageSize);
            if (selfLearns != null && selfLearns.size() > 0) {
                XLog.i("导出页数：" + pageNumber + ",个数：" + selfLearns.size());
                ++pageNumber;
            } else {
                break;
            }

            List<EExportDalroNex> entities = new ArrayList();
            for (PDalroNex selfLearn : selfLearns) {
                String productId = selfLearn.getProductId();
                EExportDalroNex entity = new EExportDalroNex();
                entity.setProductId(productId);
                entity.setSelfLearn(selfLearn.getSelfLearn());
                entities.add(entity);
            }
            ExportDalroNexRepository.getInstance().insertAll(entities);
            entities.clear();
            selfLearns.clear();
        }
        XLog.i("自学习数据为空");
        if (listener != null) {
            // The listener gets the export path only after every page has been written; a null
            // listener is skipped.
            listener.onComplete(ExportDalroNexRepository.getInstance().getExportPath());
        }
        return 0;
    }

    /**
     * @param isClear 是否清空导入到这台设备的数据
     */
    public static synchronized int importData(boolean isClear) {
        if(!WmAceKG.isUpdate){
            return 4002;
        }
        ExportDatabase.getInstance(WmAceKG.getApp()).close2();
        String dbPath = ExportDatabase.getInstance(WmAceKG.getApp()).getDbPath();
        // Existence is checked after close2, against the path that ExportDatabase reports.
        if (!new File(dbPath).exists()) {
            return 4001;
        }

        // 导入商品型号对应关系
        List<EExportProductModel> exportProductModels = ExportProductModelRepository.getInstance().loadAll();
        if (exportProductModels != null && exportProductModels.size() > 0) {
            // One PProductModel object is refilled and passed to save for every pair.
            PProductModel pProductModel = new PProductModel();
            for (EExportProductModel exportProductModel : exportProductModels) {
                pProductModel.setProductId(exportProductModel.getProductId());
                pProductModel.setModelCode(exportProductModel.getModelCode());
                ProductModelRepository.getInstance().save(pProductModel);
            }
            exportProductModels.clear();
        } else {
            WmAceKG.getPrint().d("外部数据库对应关系数据为空");
        }
        // 是否清空导入到这台设备的数据
        if (isClear) {
            DalroNexRepository.getInstance().deleteAll();
            WmAceKGEngine.getInstance().clearFeatures();
        }

        int pageNumber = 1;
        int pageSize = 1000;
        while (true) {
            // 获取外部数据
            List<EExportDalroNex> exportProductSelfLearns = ExportDalroNexRepository.getInstance().loadAllPage(pageNumber, pageSize);
            if (exportProductSelfLearns != null && exportProductSelfLearns.size() > 0) {
                XLog.i("导入页数：" + pageNumber + ",个数：" + exportProductSelfLearns.size());
                ++pageNumber;
            } else {
                break;
            }

            List<PDalroNex> entities = new ArrayList();
            for (EExportDalroNex exportSelfLearn : exportProductSelfLearns) {
                String productId = exportSelfLearn.getProductId();
                PDalroNex entity = new PDalroNex();
                entity.setProductId(productId);
                entity.setSelfLearn(exportSelfLearn.getSelfLearn());
                // Each imported row is marked as not deleted and stamped with the time of
                // conversion, not its original time.
                entity.setDeleteState(false);
                entity.setStartTime(System.currentTimeMillis());
                entities.add(entity);
            }
            DalroNexRepository.getInstance().saveAll(entities);
            entities.clear();
            exportProductSelfLearns.clear();
        }
        XLog.i("外部数据库自学习数据为空");
        // 重新加载自学习数据到内存
        WmAceKG.updateLearningData();
        return 0;
    }

    /**
     * The CSV is parsed before anything is stored, so a parse failure stores nothing. If the
     * insert or addFeature throws, the message is printed and -1 returned; success returns 0.
     */
    public static int saveSelfLearn(String productId, String csvData) {
        try {
            float[] array = CsvFloats.splitToFloats(csvData);
            long rowId = DalroNexRepository.getInstance().addDalroNexWithRowId(
                    new PDalroNex(productId, csvData));
            WmAceKGEngine.getInstance().addFeature(array,productId,rowId);
            return 0;
        } catch (Exception e) {
            WmAceKG.getPrint().d(e.getMessage());
            return -1;
        }
    }
}
