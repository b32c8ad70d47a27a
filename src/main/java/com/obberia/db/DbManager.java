/*
 * Hands out one shared SQLiteDatabase through a static singleton: openDatabase builds a
 * DatabaseHelper on the application context only when no open handle exists, and closeDatabase
 * closes and drops the helper so that the next open builds a new one. Both methods are
 * synchronized on the singleton.
 */
package com.obberia.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;

public class DbManager {
    private static final DbManager INSTANCE = new DbManager();

    public static DbManager getInstance() {
        return INSTANCE;
    }

    private SQLiteOpenHelper dbHelper;
    private SQLiteDatabase sqLiteDatabase;

    public synchronized SQLiteDatabase openDatabase() {
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            LogUtil.I("++++open database");
            dbHelper = new DatabaseHelper(ApplicationUtil.getApp());
            sqLiteDatabase = dbHelper.getReadableDatabase();
        }
        return sqLiteDatabase;
    }

    public void dropTable(String table) {
    }

    public synchronized void closeDatabase() {
        // sqLiteDatabase keeps the closed handle, and openDatabase reopens because its isOpen
        // check fails.
        if (dbHelper != null) {
            LogUtil.I("++++close database");
            dbHelper.close();
            dbHelper = null;
        }
    }
}
