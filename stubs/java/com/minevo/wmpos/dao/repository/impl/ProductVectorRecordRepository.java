// Stands in for the AI scale SDK's repository that counts confirmed (product, model code) pairs, over the PProductVectorRecord table of AppDatabase.
package com.minevo.wmpos.dao.repository.impl;

import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.PProductVectorRecord;

import dalronex.dao.ProductVectorRecordDao;

public class ProductVectorRecordRepository {
    private static final ProductVectorRecordRepository INSTANCE = new ProductVectorRecordRepository();

    public static ProductVectorRecordRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Counts one more confirmation of the pair. The score is not stored.
     */
    public void add(String productId, String modelCode, Float score) {
        ProductVectorRecordDao dao = AppDatabase.getDatabase().productVectorRecordDao();
        PProductVectorRecord record = dao.query(productId, modelCode);
        if (record == null) {
            record = new PProductVectorRecord();
            record.setProductId(productId);
            record.setModelCode(modelCode);
        }
        record.setNum(record.getNum() + 1);
        dao.replace(record);
    }

    /**
     * Counts the pair only when the session had a model code, the product has no mapping yet and
     * fewer than two products use that code.
     */
    public void addRecord(String productId, String modelCode, Float modelScore) {
        if (modelCode == null || modelCode.isEmpty()) {
            return;
        }
        ProductModelRepository models = ProductModelRepository.getInstance();
        if (models.getProductModelByProductId(productId) == null && models.getProductModelsByCode(modelCode).size() < 2) {
            add(productId, modelCode, modelScore);
        }
    }
}
