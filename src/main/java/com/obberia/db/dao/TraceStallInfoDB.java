/*
 * Maps TraceStallInfo entities to and from rows of the trace_stallInfo table through the mDb
 * handle inherited from BaseDB. insertAData copies every entity field into a ContentValues by
 * column name. updateAData rewrites the row that has the entity's id. Both read paths use
 * constrcEntity to turn the cursor's current row into an entity, and each returns a single entity
 * rather than a list. deleteAll empties the table and resets its key counter, so a full reload is
 * deleteAll followed by inserts.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.TraceStallInfo;

import java.util.List;

/**
 * 分割位标码档案库
 */
public class TraceStallInfoDB extends BaseDB implements BaseDB.BaseDBInterface{
    public TraceStallInfoDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object obj) {
        // The cast throws ClassCastException for any object that is not a TraceStallInfo, and the
        // id is written explicitly rather than left to the database, so the stored row keeps the
        // caller's id.
        com.obberia.db.entity.TraceStallInfo tableEntity = (com.obberia.db.entity.TraceStallInfo) obj;
        ContentValues cv = new ContentValues();
        cv.put("id",tableEntity.getId());
        cv.put("marketId",tableEntity.getMarketid());
        cv.put("salerCode",tableEntity.getSalercode());
        cv.put("salerName",tableEntity.getSalername());
        cv.put("salerStallCode",tableEntity.getSalerstallcode());
        cv.put("salerStallName",tableEntity.getSalerstallname());
        cv.put("stallId",tableEntity.getStallid());
        cv.put("state",tableEntity.getState());
        cv.put("tenantId",tableEntity.getTenantid());
        cv.put("createdAt",tableEntity.getCreatedat());
        cv.put("createdBy",tableEntity.getCreatedby());
        cv.put("updatedAt",tableEntity.getUpdatedat());
        cv.put("updatedBy",tableEntity.getUpdatedby());
        cv.put("isPrintTransCode",tableEntity.getIsprinttranscode());
        cv.put("isDeleted",tableEntity.getIsdeleted());
        cv.put("platCode",tableEntity.getPlatCode());
        cv.put("platName",tableEntity.getPlatName());

        // The result of mDb.insert is handed straight back to the caller, who can use it to see
        // whether the row was stored.
        return mDb.insert("trace_stallInfo",null,cv);
    }

    @Override
    protected <T> void doInsertMuchData(List<T> objList) {
        // Rows go in one at a time through insertAData and each result is dropped, so a row that
        // fails neither stops the loop nor gets reported.
        for (T obj : objList) {
            insertAData(obj);
        }
    }

    @Override
    public boolean deleteAData(Object obj) {
        return false;
    }

    @Override
    public Object selectAData(Object obj) {
        // The query has no filter and the argument is not used. The loop overwrites tableEntity on
        // every row, so the last row read is returned. On an empty table isAfterLast is already
        // true after moveToFirst, so the result is null.
        String sql = "select * from trace_stallInfo";
        TraceStallInfo tableEntity = null;
        Cursor c = null;
        try {
            c = mDb.rawQuery(sql, new String[]{});
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    tableEntity = constrcEntity(c);
                    c.moveToNext();
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tableEntity;

    }

    @Override
    public Object selectAllData() {
        // Only rows with isDeleted = 0 and state = 0 are read, and as in selectAData the result is
        // the last such row in cursor order, or null when none match.
        String sql = "select * from trace_stallInfo where isDeleted = 0 and state = 0";
        TraceStallInfo tableEntity = null;
        Cursor c = null;
        try {
            c = mDb.rawQuery(sql, new String[]{});
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    tableEntity = constrcEntity(c);
                    c.moveToNext();
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tableEntity;

    }

    @Override
    public boolean updateAData(Object obj) {

        TraceStallInfo tableEntity = (TraceStallInfo) obj;

        // The order of args must match the placeholders below, with id last for the where clause.
        // platCode and platName are not in the statement, so an update leaves their stored values
        // as they are.
        Object[] args = {tableEntity.getMarketid(), tableEntity.getSalercode(), tableEntity.getSalername(), tableEntity.getSalerstallcode(), tableEntity.getSalerstallname(),
                tableEntity.getStallid(), tableEntity.getState(), tableEntity.getTenantid(), tableEntity.getCreatedat(), tableEntity.getCreatedby(), tableEntity.getUpdatedat(), tableEntity.getUpdatedby(),
                tableEntity.getIsprinttranscode(), tableEntity.getIsdeleted(), tableEntity.getId()};

        String sql = "update trace_stallInfo set marketId=?,salerCode = ?,salerName = ?, salerStallCode=?, salerStallName=?, stallId=?, state=?, tenantId=?, createdAt=?, createdBy=?, updatedAt=?, updatedBy=?, isPrintTransCode=?, isDeleted=? "
                + " where id=?";
        mDb.execSQL(sql, args);
        // Reports true whenever execSQL returns normally, even when no row has the given id.
        return true;

    }

    /**
     * Builds one entity from the cursor's current row. getColumnIndexOrThrow throws
     * IllegalArgumentException when a named column is absent, so the table must carry every column
     * read here.
     */
    private TraceStallInfo constrcEntity(Cursor c) {
        TraceStallInfo tableEntity = new TraceStallInfo();
        tableEntity.setId(c.getInt(c.getColumnIndexOrThrow("id")));
        tableEntity.setMarketid(c.getInt(c.getColumnIndexOrThrow("marketId")));
        tableEntity.setSalercode(c.getString(c.getColumnIndexOrThrow("salerCode")));
        tableEntity.setSalername(c.getString(c.getColumnIndexOrThrow("salerName")));
        tableEntity.setSalerstallcode(c.getString(c.getColumnIndexOrThrow("salerStallCode")));
        tableEntity.setSalerstallname(c.getString(c.getColumnIndexOrThrow("salerStallName")));
        tableEntity.setStallid(c.getInt(c.getColumnIndexOrThrow("stallId")));
        tableEntity.setState(c.getInt(c.getColumnIndexOrThrow("state")));
        tableEntity.setTenantid(c.getInt(c.getColumnIndexOrThrow("tenantId")));
        tableEntity.setCreatedat(c.getString(c.getColumnIndexOrThrow("createdAt")));
        tableEntity.setCreatedby(c.getInt(c.getColumnIndexOrThrow("createdBy")));
        tableEntity.setUpdatedat(c.getString(c.getColumnIndexOrThrow("updatedAt")));
        tableEntity.setUpdatedby(c.getInt(c.getColumnIndexOrThrow("updatedBy")));
        tableEntity.setIsprinttranscode(c.getInt(c.getColumnIndexOrThrow("isPrintTransCode")));
        tableEntity.setIsdeleted(c.getInt(c.getColumnIndexOrThrow("isDeleted")));
        tableEntity.setPlatCode(c.getString(c.getColumnIndexOrThrow("platCode")));
        tableEntity.setPlatName(c.getString(c.getColumnIndexOrThrow("platName")));

        return tableEntity;
    }

    public void deleteAll() {
        // Removes every row. Resetting this table's sqlite_sequence entry makes the next
        // AUTOINCREMENT-generated id start again from 1; the update changes nothing if the table
        // has no such entry.
        mDb.delete("trace_stallInfo", null, null);//删除全表
        mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='trace_stallInfo'");
    }

}
