/*
 * Keeps records of abnormal operations in the abnormal_opera table through the mDb handle
 * inherited from BaseDB. insertAData turns one record into a row, select reads every row back
 * through getAbnormal, and the two del methods remove rows by id inside a transaction. Deletes
 * match only on getId, which getAbnormal fills from the id column and insertAData never writes, so
 * objects passed to del should come from select.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.AbnormalOpera;

import java.util.ArrayList;
import java.util.List;

/**
 * It extends BaseDB without implementing BaseDB.BaseDBInterface, so insertAData takes an
 * AbnormalOpera directly rather than an Object.
 */
public class AbnormalOperaDB extends BaseDB {

    public AbnormalOperaDB(Context context){
        super(context);
    }

    /**
     * Each getter goes to the column of the same name, and the id column is not written. Returns
     * the new row id, or -1 if the insert fails.
     */
    public long insertAData(AbnormalOpera opera){
        ContentValues cv=new ContentValues();
        cv.put("username", opera.getUsername());
        cv.put("tenantId",opera.getTenantId());
        cv.put("branchId", opera.getBranchId());
        cv.put("posId",opera.getPosId());
        cv.put("saleCode",opera.getSaleCode());
        cv.put("tableId", opera.getTableId());
        cv.put("requestBatchId",opera.getRequestBatchId());
        cv.put("cashier",opera.getCashier());
        cv.put("createdMillis", opera.getCreatedMillis());
        cv.put("isRefund",opera.getIsRefund());
        cv.put("abnormalType", opera.getAbnormalType());
        cv.put("vipId",opera.getVipId());
        cv.put("transTerminal",opera.getTransTerminal());
        cv.put("payType",opera.getPayType());
        return mDb.insert("abnormal_opera", null,cv);
    }

    public Object selectAllData(){
        return null;
    }

    public boolean deleteAData(Object obj){
        return false;
    }

    public Object selectAData(Object obj){
        return null;
    }

    /**
     * Reads the whole table into a list in cursor order. On an empty table isAfterLast is already
     * true after moveToFirst, so an empty list is returned. The cursor is closed in finally even
     * if getAbnormal throws.
     */
    public List<AbnormalOpera> select() {
        Cursor cursor = null;
        List<AbnormalOpera> abnormalOperas = new ArrayList<>();
        try {
            cursor = mDb.rawQuery("select * from abnormal_opera", new String[]{});
            if (cursor!=null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    AbnormalOpera abnormal = getAbnormal(cursor);
                    abnormalOperas.add(abnormal);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return abnormalOperas;
    }

    /**
     * 转换
     * @param cursor
     * @return
     */
    private AbnormalOpera getAbnormal(Cursor cursor) {
        AbnormalOpera opera = new AbnormalOpera();
        // Columns are found by name with getColumnIndexOrThrow, so if any of these columns is
        // missing, select throws IllegalArgumentException instead of returning partial objects.
        opera.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        opera.setSaleCode(cursor.getString(cursor.getColumnIndexOrThrow("saleCode")));
        opera.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
        opera.setTenantId(cursor.getString(cursor.getColumnIndexOrThrow("tenantId")));
        opera.setBranchId(cursor.getString(cursor.getColumnIndexOrThrow("branchId")));
        opera.setPosId(cursor.getString(cursor.getColumnIndexOrThrow("posId")));
        opera.setTableId(cursor.getString(cursor.getColumnIndexOrThrow("tableId")));
        opera.setRequestBatchId(cursor.getString(cursor.getColumnIndexOrThrow("requestBatchId")));
        opera.setCashier(cursor.getString(cursor.getColumnIndexOrThrow("cashier")));
        opera.setCreatedMillis(cursor.getString(cursor.getColumnIndexOrThrow("createdMillis")));
        opera.setIsRefund(cursor.getInt(cursor.getColumnIndexOrThrow("isRefund")));
        opera.setAbnormalType(cursor.getInt(cursor.getColumnIndexOrThrow("abnormalType")));
        opera.setVipId(cursor.getString(cursor.getColumnIndexOrThrow("vipId")));
        opera.setTransTerminal(cursor.getInt(cursor.getColumnIndexOrThrow("transTerminal")));
        opera.setPayType(cursor.getInt(cursor.getColumnIndexOrThrow("payType")));
        return opera;
    }

    /**
     * 删除
     * @param operas
     */
    public void del(List<AbnormalOpera> operas) {
        // A null list is ignored. An empty list opens and commits a transaction that deletes
        // nothing.
        if (operas == null) {
            return;
        }
        // All deletes share one transaction. If the third of three deletes throws,
        // setTransactionSuccessful is never reached, and endTransaction rolls back the first two
        // as well.
        mDb.beginTransaction();
        try {
            for (AbnormalOpera opera : operas){
                // The id is bound as a string to the ? placeholder. An id with no matching row
                // deletes nothing.
                String id = String.valueOf(opera.getId());
                String[] ids = new String[1];
                ids[0] = id;
                mDb.delete("abnormal_opera", "id=?", ids);
            }
            mDb.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
        } finally {
            mDb.endTransaction();// 处理完成
        }
    }

    public void del(AbnormalOpera opera) {
        // A null record is ignored; otherwise the rows whose id equals opera.getId() are deleted.
        if (opera == null) {
            return;
        }
        mDb.beginTransaction();
        try {
            String id = String.valueOf(opera.getId());
            String [] ids = new String[1];
            ids[0] = id;
            mDb.delete("abnormal_opera", "id=?", ids);
            mDb.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
        } finally {
            mDb.endTransaction();// 处理完成
        }
    }

    public boolean checkCode(String code) {
        return false;
    }

    public boolean updateAData(Object obj) {
        return false;
    }
}
