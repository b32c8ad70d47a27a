// Stands in for the AI scale SDK's Room database of self-learn data; AppDatabase_Impl implements it.
package com.minevo.wmpos.dao.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dalronex.dao.DalroNexDao;
import dalronex.dao.DalroNexTempDao;
import dalronex.dao.ProductModelDao;
import dalronex.dao.ProductRecordTempDao;
import dalronex.dao.ProductVectorRecordDao;

public abstract class AppDatabase extends RoomDatabase {
    public static final String DB_NAME = "WmAceKG.db";

    private static volatile AppDatabase INSTANCE;

    public static AppDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Null until getInstance has run.
     */
    public static AppDatabase getDatabase() {
        return INSTANCE;
    }

    public abstract DalroNexDao dalroNexDao();

    public abstract DalroNexTempDao dalroNexTempDao();

    public abstract ProductModelDao productModelDao();

    public abstract ProductVectorRecordDao productVectorRecordDao();

    public abstract ProductRecordTempDao productRecordTempDao();
}
