/*
 * Reads and writes TenantConfig rows in the tenant_config table through the mDb handle inherited
 * from BaseDB. Every read runs one query, turns each cursor row into an object with constrcEntity
 * and closes the cursor in a finally block. The single-row lookups keep the last row the loop
 * visits. Inserts copy the six fields into ContentValues, and doInsertMuchData passes a list
 * through insertAData one element at a time. Only updateAData calls open() and closeclose() around
 * its work; the other methods use mDb in whatever state the caller left it.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.TenantConfig;

import java.util.ArrayList;
import java.util.List;

public class TenantConfigDB extends BaseDB implements BaseDB.BaseDBInterface {


    public TenantConfigDB(Context context) {
        super(context);
    }
    /**
     * 查询租户配置的数据，功能后面使用id来查询
     */
    public TenantConfig getTenantConfigById(long id){
        // Stays null when no row has this id, and null is what the caller gets back for a miss.
        TenantConfig tenantConfig = null;
        // id+"" turns the long into text for the bind argument, e.g. 42 becomes "42".
        Cursor cursor = mDb.rawQuery("select *  from tenant_config where id=?",new String[]{id+""});
        if (cursor != null) {
            try {
                // The loop overwrites tenantConfig on each row, so if two rows share an id the
                // second one is returned.
                for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext())
                    tenantConfig = constrcEntity(cursor);
            } finally {
                cursor.close();//使用完记得关闭你的游标
            }
        }
        return tenantConfig;

    }
    /**
     * 查询租户配置的数据，功能后面使用name来查询
     */
    public TenantConfig getTenantConfigByName(String name){
        TenantConfig tenantConfig = null;
        // name+"" turns a null name into the text "null", so a null lookup searches for that
        // literal name instead of failing.
        Cursor cursor = mDb.rawQuery("select *  from tenant_config where name=?",new String[]{name+""});
        if (cursor != null) {
            try {
                for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext())
                    tenantConfig = constrcEntity(cursor);
            } finally {
                cursor.close();//使用完记得关闭你的游标
            }
        }
        return tenantConfig;

    }

    @Override
    protected <E> void doInsertMuchData(List<E> lstData) {
        for (E d : lstData) {
            // Elements of any other type are skipped without notice, so insertAData's cast never
            // sees them.
            if (d instanceof TenantConfig ) {
                insertAData(d);
            }
        }
    }

    @Override
    public long insertAData(Object data) {
        // The cast throws ClassCastException for an argument that is not a TenantConfig, and
        // nothing here catches it.
        TenantConfig tc = (TenantConfig) data;
        ContentValues values = new ContentValues();
        values.put("branchId", tc.getBranchId());
        values.put("maxValue", tc.getMaxValue());
        values.put("tenantId", tc.getTenantId());
        values.put("name", tc.getName());
        // id is written explicitly, so the stored row takes the caller's id.
        values.put("id", tc.getId());
        values.put("value", tc.getValue());
        // Returns the new row id, or -1 when SQLite rejects the row.
        return mDb.insert("tenant_config", null, values);
    }

    @Override
    public List<TenantConfig> selectAllData() {
        List<TenantConfig> listData = new ArrayList<>();

        // Returns an empty list, never null, when the table has no rows.
        Cursor cursor = mDb.rawQuery("select * from tenant_config ", new String[]{});
        if (cursor != null) {
            try {
                for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext())
                    listData.add(constrcEntity(cursor));
            } finally {
                cursor.close();//使用完记得关闭你的游标
            }
        }

        return listData;
    }

    private TenantConfig constrcEntity(Cursor cursor){
        TenantConfig tc = new TenantConfig();

        // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column, so
        // these names must match the schema exactly.
        tc.setBranchId(cursor.getLong(cursor.getColumnIndexOrThrow("branchId")));
        tc.setMaxValue(cursor.getString(cursor.getColumnIndexOrThrow("maxValue")));
        tc.setTenantId(cursor.getLong(cursor.getColumnIndexOrThrow("tenantId")));
        tc.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        tc.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        tc.setValue(cursor.getString(cursor.getColumnIndexOrThrow("value")));

        return tc;
    }


    public void  deleteAllData(){
        mDb.delete("tenant_config", "", new String[]{});
    }

    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

    @Override
    public boolean updateAData(Object data) {
        // open() comes before the cast and the statement, and closeclose() sits in finally, so it
        // runs whether execSQL succeeds or throws.
        open();
        TenantConfig tc = (TenantConfig) data;
        boolean state = false;
        try {
            // Arguments bind in order: the five set columns first, then id last for the where
            // clause. Reordering either list breaks the mapping.
            mDb.execSQL("update tenant_config set  branchId=?, maxValue=?, tenantId=?, name=? , value=? where id =?",
                    new Object[]{tc.getBranchId(),tc.getMaxValue(),tc.getTenantId(),tc.getName(),tc.getValue(),tc.getId()});
            // true only means the statement ran: execSQL reports no row count, so an id with no
            // row still gives true.
            state = true;
        } catch (Exception e) {
            // Any failure is printed and reported as false rather than thrown.
            e.printStackTrace();
        } finally {
            closeclose();
        }

        return state;
    }

    @Override
    public boolean checkCode(String cid) {
        return false;
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }
}
