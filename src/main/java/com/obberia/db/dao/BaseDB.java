/*
 * Base for the DAO classes: the constructor takes the database handle from DbManager once, and
 * subclasses use mDb directly. Transactions run step by step through the three wrappers, which
 * print and swallow errors, or in one call through insertWithTransaction, which delegates to a
 * subclass's doInsertMuchData.
 */
package com.obberia.db.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obberia.db.DbManager;

import java.util.List;

/**
 * 类功能描述  数据库基操作类
 */

public abstract class BaseDB {

    protected final Context mCtx;
    protected final SQLiteDatabase mDb;

    /**
     * 通用增删改查操作
     */
    public interface BaseDBInterface {

        long insertAData(Object data);

        boolean checkCode(String code);

        boolean updateAData(Object data);

        boolean deleteAData(Object data);

        Object selectAllData();

        Object selectAData(Object data);
    }

    public BaseDB(Context ctx) {
        mCtx = ctx;
        // Every DAO uses the handle returned by DbManager instead of opening its own.
        mDb = DbManager.getInstance().openDatabase();
    }


    public void closeclose() {
    }

    //开始事务
    public void dbBeginTransation() {
        try {
            mDb.beginTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //标记事务的成功
    public void dbDetTransactionSuccessful() {
        try {
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //事务结束
    public void dbEndTransaction() {
        try {
            mDb.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //事务包裹 批量插入
    public <E> void insertWithTransaction(List<E> list) throws Exception {
        // Begin the transaction
        mDb.beginTransaction();
        // If doInsertMuchData throws, setTransactionSuccessful is skipped, so endTransaction rolls
        // back every insert of the list and the exception is rethrown.
        try {
            doInsertMuchData(list);
            mDb.setTransactionSuccessful();
        } catch (Exception ex) {
            throw ex;
        } finally {
            mDb.endTransaction();
        }
    }

    // The actual insert to be overridden
    protected <E> void doInsertMuchData(List<E> list) {
    }


    /**
     * Returns this without opening anything.
     */
    public BaseDB open() throws SQLException {
        return this;
    }
}
