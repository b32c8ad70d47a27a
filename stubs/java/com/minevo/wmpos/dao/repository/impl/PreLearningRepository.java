// Stands in for the AI scale SDK's repository of pre-learning features, over the PPreLearning table of AiImageDataBase.
package com.minevo.wmpos.dao.repository.impl;

import android.database.Cursor;

import com.minevo.wmpos.dao.db.AiImageDataBase;
import com.minevo.wmpos.dao.entity.PPreLearning;

import java.util.ArrayList;
import java.util.List;

public class PreLearningRepository {
    private static final PreLearningRepository INSTANCE = new PreLearningRepository();

    public static PreLearningRepository getInstance() {
        return INSTANCE;
    }

    public List<PPreLearning> queryAllData() {
        List<PPreLearning> list = new ArrayList<>();
        try (Cursor cursor = AiImageDataBase.getDatabase().getReadableDatabase()
                .rawQuery("SELECT name, feature FROM PPreLearning", null)) {
            while (cursor.moveToNext()) {
                PPreLearning preLearning = new PPreLearning();
                preLearning.setName(cursor.getString(0));
                preLearning.setFeature(cursor.getString(1));
                list.add(preLearning);
            }
        }
        return list;
    }

    /**
     * The number of distinct product names.
     */
    public int queryProductCount() {
        try (Cursor cursor = AiImageDataBase.getDatabase().getReadableDatabase()
                .rawQuery("SELECT COUNT(DISTINCT name) FROM PPreLearning", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
