// Stands in for the AI scale SDK's repository of product pictures, over the ImageFeature table of AiImageDataBase.
package com.minevo.wmpos.dao.repository.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.minevo.wmpos.dao.db.AiImageDataBase;
import com.minevo.wmpos.dao.entity.ImageFeature;

import java.util.ArrayList;
import java.util.List;

public class ImageFeatureRepository {
    private static final ImageFeatureRepository INSTANCE = new ImageFeatureRepository();

    public static ImageFeatureRepository getInstance() {
        return INSTANCE;
    }

    public List<ImageFeature> getAllImageFeature() {
        List<ImageFeature> list = new ArrayList<>();
        try (Cursor cursor = AiImageDataBase.getDatabase().getReadableDatabase()
                .rawQuery("SELECT id, path, localPath FROM ImageFeature", null)) {
            while (cursor.moveToNext()) {
                ImageFeature feature = new ImageFeature();
                feature.setId(cursor.getLong(0));
                feature.setPath(cursor.getString(1));
                feature.setLocalPath(cursor.getString(2));
                list.add(feature);
            }
        }
        return list;
    }

    public void updateLocalPathById(long id, String localPath) {
        ContentValues values = new ContentValues();
        values.put("localPath", localPath);
        AiImageDataBase.getDatabase().getWritableDatabase()
                .update("ImageFeature", values, "id = ?", new String[]{String.valueOf(id)});
    }
}
