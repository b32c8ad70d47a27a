/*
 * Provides one process-wide Room database for export records and export logs, stored at a fixed
 * path in the directory that BitmapFiles reports. getInstance first renames a legacy file without
 * the .db suffix to the current name, then builds the singleton once with double-checked locking
 * in TRUNCATE journal mode. close2 closes the instance and clears it, so the next getInstance call
 * builds a new one.
 */
package com.minevo.wmpos.dao.db;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dalronex.dao.ExportLogDao;
import dalronex.dao.ExportRecordDao;

import com.elvishew.xlog.XLog;

import app.util.BitmapFiles;

import java.io.File;

public abstract class ExportDatabase extends RoomDatabase {

    public static volatile ExportDatabase INSTANCE;

    public static final String DB_PATH;

    public static final String DB_BASE_NAME = "ExportWmAceKG";
    public static final String DB_FILE_NAME = "ExportWmAceKG.db";
    public static final String DB_LEGACY_PATH;// 历史无后缀db文件


    static {
        DB_PATH = BitmapFiles.getDatabaseDir() + File.separator + DB_FILE_NAME;
        DB_LEGACY_PATH = BitmapFiles.getDatabaseDir() + File.separator + DB_BASE_NAME;
    }

    public static ExportDatabase getInstance(Context context) {
        // 获取旧名称数据库文件
        File currentDB = new File(DB_PATH);
        File oldDB = new File(DB_LEGACY_PATH);
        if (oldDB.exists()) {// 重命名旧的db文件
            // The rename runs before the singleton is built, so Room opens the old data under the
            // new file name. The boolean result of renameTo is only logged.
            Log.i("给无后缀的db文件重命名", "" + oldDB.renameTo(currentDB));
        }

        if (INSTANCE == null) {
            synchronized (ExportDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), ExportDatabase.class, DB_PATH)
                            .setJournalMode(JournalMode.TRUNCATE)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract ExportRecordDao exportRecordDao();

    public abstract ExportLogDao exportLogDao();

    public void close2(){
        if (INSTANCE != null && INSTANCE.isOpen()) {
            XLog.i("数据库关闭");
            INSTANCE.getOpenHelper().close();
            INSTANCE.close();
        }

        // INSTANCE is cleared even if it was already closed, so the next getInstance always builds
        // a fresh database.
        INSTANCE = null;
    }

    public String getDbPath() {
        return DB_PATH;
    }

}
