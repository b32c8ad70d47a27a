/*
 * Logs printed order alerts in the Pos_Order_AlertPrint table. Each row holds an order code, an
 * alert type, a print time, and the new and old values. insertAData adds a record without checking
 * for an existing one. Two lookups return every record for an order code and alert type, one also
 * requiring matching new and old values, and both build entities through getBwConfig.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PosOrderAlertPrint;

import java.util.ArrayList;
import java.util.List;

public class PosOrderAlertPrintDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PosOrderAlertPrintDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String posUid) {
        return false;
    }

    @Override
    public long insertAData(Object object) {
        PosOrderAlertPrint posOrderAlertPrint = (PosOrderAlertPrint) object;
        ContentValues values = new ContentValues();
        values.put("orderCode", posOrderAlertPrint.getOrderCode());
        values.put("alertType", posOrderAlertPrint.getAlertType());
        values.put("printAt", posOrderAlertPrint.getPrintAt());
        values.put("newValue", posOrderAlertPrint.getNewValue());
        values.put("oldValue", posOrderAlertPrint.getOldValue());
        long roeId = mDb.insert("Pos_Order_AlertPrint", null, values);
        return roeId;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    /**
     * All four values are bound as strings, with alertType converted by concatenation, so none may
     * be null because rawQuery rejects null bind values. Returns an empty list when nothing
     * matches.
     */
    public List<PosOrderAlertPrint> selectPosOrderWaitPeiSongByCodeAndValue(String code, int alertType, String newValue, String oldValue) {
        List<PosOrderAlertPrint> posOrderAlertPrints;
        Cursor cursor = null;
        try {
            posOrderAlertPrints = new ArrayList<>();
            cursor = mDb.rawQuery("select * from Pos_Order_AlertPrint where orderCode = ? and alertType = ? and newValue = ? and oldValue = ?", new String[]{code,  alertType+"", newValue, oldValue});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PosOrderAlertPrint entity = getBwConfig(cursor);
                    posOrderAlertPrints.add(entity);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return posOrderAlertPrints;
    }

    /**
     * Same as the value-matching lookup but filters only on order code and alert type. This
     * returns every record printed for that alert, whatever its values.
     */
    public List<PosOrderAlertPrint> selectPosOrderWaitPeiSongByCode(String code, int alertType) {
        List<PosOrderAlertPrint> posOrderAlertPrints;
        Cursor cursor = null;
        try {
            posOrderAlertPrints = new ArrayList<>();
            cursor = mDb.rawQuery("select * from Pos_Order_AlertPrint where orderCode = ? and alertType = ?", new String[]{code,  alertType+""});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PosOrderAlertPrint entity = getBwConfig(cursor);
                    posOrderAlertPrints.add(entity);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return posOrderAlertPrints;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must position the cursor first.
     * The query must return all six columns, which both callers ensure with select *.
     */
    private PosOrderAlertPrint getBwConfig(Cursor cursor) {
        PosOrderAlertPrint entity = new PosOrderAlertPrint();
        entity.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        entity.setOrderCode(cursor.getString(cursor.getColumnIndexOrThrow("orderCode")));
        entity.setAlertType(cursor.getInt(cursor.getColumnIndexOrThrow("alertType")));
        entity.setPrintAt(cursor.getString(cursor.getColumnIndexOrThrow("printAt")));
        entity.setNewValue(cursor.getString(cursor.getColumnIndexOrThrow("newValue")));
        entity.setOldValue(cursor.getString(cursor.getColumnIndexOrThrow("oldValue")));
        return entity;
    }


    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    @Override
    public boolean deleteAData(Object object) {
        return false;
    }


}
