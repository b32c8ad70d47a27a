// Stands in for the AI scale SDK's database of product pictures and pre-learning features; it is a plain SQLite database with the two tables.
package com.minevo.wmpos.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AiImageDataBase extends SQLiteOpenHelper {
    public static final String DB_NAME = "AiImage.db";
    private static final int DB_VERSION = 1;

    private static volatile AiImageDataBase INSTANCE;

    private AiImageDataBase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static AiImageDataBase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AiImageDataBase.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AiImageDataBase(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Null until getInstance has run.
     */
    public static AiImageDataBase getDatabase() {
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `ImageFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `localPath` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PPreLearning` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `feature` TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
