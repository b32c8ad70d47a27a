// Stands in for the AI scale SDK's repository of per-session detection records, over the PProductRecordTemp table of AppDatabase.
package com.minevo.wmpos.dao.repository.impl;

import com.minevo.wmpos.bean.DetectProduct;
import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.PProductRecordTemp;

import app.util.GsonHolder;

import java.util.List;

public class ProductRecordTempRepository {
    private static final ProductRecordTempRepository INSTANCE = new ProductRecordTempRepository();

    public static ProductRecordTempRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The ranked products are stored as JSON.
     */
    public void saveRecord(String sessionId, long startTime, String imagePath, List<DetectProduct> products) {
        PProductRecordTemp record = new PProductRecordTemp();
        record.setSessionId(sessionId);
        record.setStartTime(startTime);
        record.setImagePath(imagePath);
        record.setModelResult(GsonHolder.getGson().toJson(products));
        AppDatabase.getDatabase().productRecordTempDao().insert(record);
    }

    public PProductRecordTemp queryRecordBySessionId(String sessionId) {
        return AppDatabase.getDatabase().productRecordTempDao().queryRecordBySessionId(sessionId);
    }

    /**
     * "" when the session has no record or picture.
     */
    public String getLocalImagePath(String sessionId) {
        PProductRecordTemp record = queryRecordBySessionId(sessionId);
        return record == null || record.getImagePath() == null ? "" : record.getImagePath();
    }
}
