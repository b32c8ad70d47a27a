/*
 * Keeps key/type/value options in the posopt table. Both the bulk insert and the full delete end
 * by calling AppBaseData.initHsjPosOptBean, so the application-wide option bean is re-initialised
 * after each change to the table. selectData fetches one option by key and type.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PosOpt;
import com.obberia.global.AppBaseData;

import java.util.List;

public class PosOptDB extends BaseDB implements BaseDB.BaseDBInterface{

    public PosOptDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String posUid) {
        return false;
    }

    @Override
    public long insertAData(Object object) {
        open();
        List<PosOpt> posOpts = (List<PosOpt>) object;
        for (int i = 0; i < posOpts.size(); i++) {
            PosOpt po = posOpts.get(i);
            ContentValues initialValues = new ContentValues();
            initialValues.put("type", po.getType());
            initialValues.put("value", po.getValue());
            initialValues.put("key", po.getKey());
            mDb.insert("posopt", null, initialValues);
        }
        refreshHsjTakeoutConfigBean();
        return posOpts.size();
    }

    private void refreshHsjTakeoutConfigBean() {
        AppBaseData.getInstance().initHsjPosOptBean();
    }

    @Override
    protected <E> void doInsertMuchData(List<E> dbs) {
        insertAData(dbs);
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    @Override
    public boolean deleteAData(Object object) {
        boolean result = true;
        try {
            this.mDb.execSQL("delete from posopt");
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            this.closeclose();
        }
        refreshHsjTakeoutConfigBean();
        return result;
    }

    /**
     * The column name key is bracketed in the SQL. Returns null when nothing matches, and with
     * several matches the last row read wins.
     */
    public PosOpt selectData(String key, String type) {
        PosOpt po = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from posopt where [key]=? and type=?", new String[]{key, type});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    po = new PosOpt();
                    po.setValue(cursor.getString(cursor.getColumnIndexOrThrow("value")));
                    po.setKey(cursor.getString(cursor.getColumnIndexOrThrow("key")));
                    po.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return po;
    }
}
