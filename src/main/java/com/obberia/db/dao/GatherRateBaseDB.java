/*
 * Maps rows of the GatherRateBase table to GatherRateBase entities through the mDb handle from
 * BaseDB, and implements BaseDB.BaseDBInterface on top of it. Every read copies the same nine
 * columns. The two list queries share constrcEntity, while the by-id lookup does its own copy.
 * Each read closes its cursor in a finally block. Writes insert entities with their own id,
 * bulk-insert through doInsertMuchData, update by id with raw SQL, or clear the table.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.GatherRateBase;

import java.util.ArrayList;
import java.util.List;

public  class GatherRateBaseDB  extends BaseDB implements BaseDB.BaseDBInterface {
    public GatherRateBaseDB(Context context) {
        super(context);
    }

    public GatherRateBase getGatherRateBaseById(int id) {
        // Returns null when no row has the id. With several matches, the last row read wins.
        Cursor c = mDb.rawQuery("select *  from GatherRateBase where id=?", new String[]{id+""});

        GatherRateBase gatherRateBase = null;
        try {
            if(c != null){
                c.moveToFirst();
                while(!c.isAfterLast()){
                    gatherRateBase = new GatherRateBase();
                    gatherRateBase.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    gatherRateBase.setBaseCode(c.getString(c.getColumnIndexOrThrow("BaseCode")));
                    gatherRateBase.setBaseName(c.getString(c.getColumnIndexOrThrow("BaseName")));
                    gatherRateBase.setBaseBDate(c.getString(c.getColumnIndexOrThrow("BaseBDate")));
                    gatherRateBase.setBaseEDate(c.getString(c.getColumnIndexOrThrow("BaseEDate")));
                    gatherRateBase.setSetType(c.getString(c.getColumnIndexOrThrow("SetType")));
                    gatherRateBase.setTimeType(c.getString(c.getColumnIndexOrThrow("TimeType")));
                    gatherRateBase.setVldWeek(c.getString(c.getColumnIndexOrThrow("VldWeek")));
                    gatherRateBase.setVldMonth(c.getString(c.getColumnIndexOrThrow("VldMonth")));
                    c.moveToNext();
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return gatherRateBase;
    }
    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Only GatherRateBase elements reach insertAData, where the cast would otherwise throw
        // ClassCastException.
        for (E bean : list) {
            if (bean instanceof GatherRateBase) {
                insertAData(bean);
            }
        }
    }

    @Override
    public long insertAData(Object value) {
        // Any other type passed here throws ClassCastException. The id is written from the bean
        // rather than generated, so the caller decides row ids.
        GatherRateBase  gatherRateBase = (GatherRateBase) value;
        ContentValues values = new ContentValues();
        values.put("id", gatherRateBase.getId());
        values.put("BaseCode",gatherRateBase.getBaseCode());
        values.put("BaseName",gatherRateBase.getBaseName());
        values.put("BaseBDate",gatherRateBase.getBaseBDate());
        values.put("BaseEDate",gatherRateBase.getBaseEDate());
        values.put("SetType",gatherRateBase.getSetType());
        values.put("TimeType",gatherRateBase.getTimeType());
        values.put("VldWeek",gatherRateBase.getVldWeek());
        values.put("VldMonth",gatherRateBase.getVldMonth());

        return mDb.insert("GatherRateBase", null, values);
    }

    @Override
    public List<GatherRateBase> selectAllData() {
        List<GatherRateBase> list = new ArrayList<>();
        // There is no ORDER BY, so rows come back in whatever order SQLite returns.
        // selectAllDataDESC gives highest id first.
        Cursor c = mDb.rawQuery("select * from GatherRateBase ", new String[]{});
        try {
            if(c != null){
                c.moveToFirst();
                while(!c.isAfterLast()){
                    GatherRateBase gatherRateBase = constrcEntity(c);
                    list.add(gatherRateBase);
                    c.moveToNext();
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    public List<GatherRateBase> selectAllDataDESC() {
        List<GatherRateBase> list = new ArrayList<>();
        Cursor c = mDb.rawQuery("select * from GatherRateBase  ORDER BY id DESC", new String[]{});
        try {
            if(c != null){
                c.moveToFirst();
                while(!c.isAfterLast()){
                    GatherRateBase gatherRateBase = constrcEntity(c);
                    list.add(gatherRateBase);
                    c.moveToNext();
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Reads only the cursor's current row and does not move the cursor; callers advance it with
     * moveToNext.
     */
    private GatherRateBase constrcEntity(Cursor c){
        GatherRateBase gatherRateBase = new GatherRateBase();
        gatherRateBase.setId(c.getInt(c.getColumnIndexOrThrow("id")));
        gatherRateBase.setBaseCode(c.getString(c.getColumnIndexOrThrow("BaseCode")));
        gatherRateBase.setBaseName(c.getString(c.getColumnIndexOrThrow("BaseName")));
        gatherRateBase.setBaseBDate(c.getString(c.getColumnIndexOrThrow("BaseBDate")));
        gatherRateBase.setBaseEDate(c.getString(c.getColumnIndexOrThrow("BaseEDate")));
        gatherRateBase.setSetType(c.getString(c.getColumnIndexOrThrow("SetType")));
        gatherRateBase.setTimeType(c.getString(c.getColumnIndexOrThrow("TimeType")));
        gatherRateBase.setVldWeek(c.getString(c.getColumnIndexOrThrow("VldWeek")));
        gatherRateBase.setVldMonth(c.getString(c.getColumnIndexOrThrow("VldMonth")));

        return gatherRateBase;
    }

    public void deleteAllData() {

        // SQLiteDatabase.delete treats an empty where clause like null and removes every row. The
        // empty argument array binds nothing.
        mDb.delete("GatherRateBase", "", new String[]{});
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public boolean deleteAData(Object value) {
        return false;
    }

    @Override
    public Object selectAData(Object value) {
        return null;
    }

    @Override
    public boolean updateAData(Object value) {
        boolean b = false;
        open();
        GatherRateBase  gatherRateBase = (GatherRateBase) value;
        // The array order must match the placeholders: the eight column values first, then the id
        // last for the where clause.
        Object[] obj = new Object[]{gatherRateBase.getBaseCode(),
                gatherRateBase.getBaseName(),
                gatherRateBase.getBaseBDate(),
                gatherRateBase.getBaseEDate(),
                gatherRateBase.getSetType(),
                gatherRateBase.getTimeType(),
                gatherRateBase.getVldWeek(),
                gatherRateBase.getVldMonth(),
                gatherRateBase.getId()};
        try {
            // b becomes true whenever execSQL does not throw, even if no row has that id, because
            // the affected count is not checked. Any exception is printed and false is returned.
            // closeclose runs in finally either way.
            mDb.execSQL("update GatherRateBase set BaseCode=?,  BaseName=?, BaseBDate=?, BaseEDate=?, SetType=?, TimeType=?, VldWeek=? , VldMonth=? where id =?", obj);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }

        return b;
    }


}
