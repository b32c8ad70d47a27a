/*
 * Keeps name, type and value configuration entries in the KgtOpt table. insertAData stores a list
 * of KgtOpt with each field trimmed, selectData looks one up by name and type, and deleteAData
 * clears the table. None of them calls open(), so mDb must be open first.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.KgtOpt;

import java.util.List;

/**
 * KGT配置表
 */
public class KgtOptDB extends BaseDB implements BaseDB.BaseDBInterface {

    public KgtOptDB(Context context) {
        super(context);
    }

    /**
     * A null key, type or value is stored as an empty string and the rest are trimmed, so " A1 "
     * is stored as "A1"; the key goes into the name column. Returns the list size, whatever each
     * insert returned.
     */
    @Override
    public long insertAData(Object data) {
        List<KgtOpt> kgtOpts = (List<KgtOpt>) data;
        for (KgtOpt kgtOpt : kgtOpts) {
            ContentValues cv = new ContentValues();
            cv.put("name", kgtOpt.getKey() == null?"":kgtOpt.getKey().trim());
            cv.put("type", kgtOpt.getType() == null?"":kgtOpt.getType().trim());
            cv.put("value", kgtOpt.getValue() == null?"":kgtOpt.getValue().trim());
            mDb.insert("KgtOpt", null, cv);
        }
        return kgtOpts.size();
    }

    @Override
    protected <E> void doInsertMuchData(List<E> datas) {
        insertAData(datas);
    }

    @Override
    public Object selectAData(Object token) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    /**
     * 根据gid与type查询配置信息
     */
    public KgtOpt selectData(String gid, String type) {
        // The name matches ignoring case and the type must match exactly. Each matching row
        // overwrites kgtOpt, so when several rows match, such as "abc" and "ABC" under one type,
        // the last one the cursor returns wins. No match returns null.
        Cursor cur = null;
        KgtOpt kgtOpt = null;
        try {
            String sql = "select * from KgtOpt where upper(name)=upper(?) and type=?";
            cur = mDb.rawQuery(sql, new String[]{gid, type});
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    kgtOpt = new KgtOpt();
                    kgtOpt.setValue(cur.getString(cur.getColumnIndexOrThrow("value")));
                    kgtOpt.setKey(cur.getString(cur.getColumnIndexOrThrow("name")));
                    kgtOpt.setType(cur.getString(cur.getColumnIndexOrThrow("type")));
                    cur.moveToNext();
                }
            }
        } finally {
            if (null != cur) {
                cur.close();
            }
        }
        return kgtOpt;
    }

    @Override
    public boolean updateAData(Object token) {
        return false;
    }

    @Override
    public boolean checkCode(String token) {
        return false;
    }

    /**
     * Clears every row regardless of the token and returns true; an SQL error is not caught here
     * and reaches the caller.
     */
    @Override
    public boolean deleteAData(Object token) {
        String sql = "delete from KgtOpt";
        mDb.execSQL(sql);
        return true;
    }
}
