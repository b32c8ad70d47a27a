/*
 * Stores PosAuthority permission records in the PosAuthority SQLite table through the mDb handle
 * inherited from BaseDB. insertAData and updateAData copy each field to or from its column, and
 * doInsertMuchData repeats insertAData for a list. selectAData looks up one record by id, and
 * selectAllData returns every row whose isDeleted is 0. Both read methods build PosAuthority
 * objects with the same column mapping and close their cursor in a finally block.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PosAuthority;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PosAuthDB extends BaseDB implements BaseDB.BaseDBInterface {
    /**
     * 构造函数
     *
     * @param context
     */
    public PosAuthDB(Context context) {
        super(context);
    }

    /**
     * 添加数据（数据的值必须合法）
     * 添加PosAuthority类型的权限数据
     *
     * @param entity
     * @return
     */
    @Override
    public long insertAData(Object entity) {
        // The cast throws ClassCastException for any other type.
        PosAuthority authority = (PosAuthority)entity;
        ContentValues values = new ContentValues();
        values.put("tenantId", authority.getTenantId());
        values.put("branchId", authority.getBranchId());
        values.put("createBy", authority.getCreateBy());
        values.put("createAt", authority.getCreateAt());
        values.put("lastUpdateBy", authority.getLastUpdateBy());
        values.put("lastUpdateAt", authority.getLastUpdateAt());
        values.put("isDeleted", authority.getIsDeleted());
        values.put("code", authority.getCode());
        values.put("parentcode", authority.getParentcode());
        values.put("name", authority.getName());
        values.put("memo", authority.getMemo());
        // The id is not put into the values, so the new row's id comes from the table definition;
        // the row id, or -1 on failure, is returned.
        long resultCode = mDb.insert("PosAuthority", null, values);
        return resultCode;
    }

    /**
     * 同时插入多个权限数据
     *
     * @param entityList
     * @param <E>        PosAuthority
     */
    @Override
    protected <E> void doInsertMuchData(List<E> entityList) {
        // Each entity is inserted separately through insertAData, and the row id each insert
        // returns is discarded.
        Iterator<E> iterator = entityList.iterator();
        Object temp;
        while (iterator.hasNext()) {
            temp = iterator.next();
            insertAData(temp);
        }
    }

    /**
     * 查询某个id对应的权限
     *
     * @param entity
     * @return
     */
    @Override
    public Object selectAData(Object entity) {
        // A null argument returns null before any query is run.
        if(entity == null){
            return null;
        }
        // Only the id of the passed object is used for matching, bound as a string.
        String id = "" + ((PosAuthority)entity).getId();
        Cursor cursor = null;
        PosAuthority temp = null;
        try {
            cursor = mDb.rawQuery("select * from PosAuthority where id = ?", new String[]{id});
            if (cursor != null) {
                cursor.moveToFirst();
                // The loop overwrites temp on each row, so if several rows share the id the last
                // one is returned. The result is null when nothing matches. Deleted rows are not
                // filtered out here.
                while (!cursor.isAfterLast()) {
                    temp = new PosAuthority();
                    temp.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    temp.setBranchId(cursor.getInt(cursor.getColumnIndexOrThrow("branchId")));
                    temp.setTenantId(cursor.getInt(cursor.getColumnIndexOrThrow("tenantId")));
                    temp.setCreateBy(cursor.getString(cursor.getColumnIndexOrThrow("createBy")));
                    temp.setCreateAt(cursor.getString(cursor.getColumnIndexOrThrow("createAt")));
                    temp.setLastUpdateBy(cursor.getString(cursor.getColumnIndexOrThrow("lastUpdateBy")));
                    temp.setLastUpdateAt(cursor.getString(cursor.getColumnIndexOrThrow("lastUpdateAt")));
                    temp.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("isDeleted")));
                    temp.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                    temp.setParentcode(cursor.getString(cursor.getColumnIndexOrThrow("parentcode")));
                    temp.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    temp.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
                    cursor.moveToNext();
                }
            }
            return temp;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 查询所有权限
     *
     * @return
     */
    @Override
    public Object selectAllData() {
        Cursor cursor = null;
        try {
            // Rows whose isDeleted is non-zero are left out; an empty table gives an empty list
            // rather than null.
            cursor = mDb.rawQuery("select * from PosAuthority where isDeleted = 0", new String[]{});
            PosAuthority temp;
            List<PosAuthority> authorityList = new ArrayList<>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    temp = new PosAuthority();
                    temp.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    temp.setBranchId(cursor.getInt(cursor.getColumnIndexOrThrow("branchId")));
                    temp.setTenantId(cursor.getInt(cursor.getColumnIndexOrThrow("tenantId")));
                    temp.setCreateBy(cursor.getString(cursor.getColumnIndexOrThrow("createBy")));
                    temp.setCreateAt(cursor.getString(cursor.getColumnIndexOrThrow("createAt")));
                    temp.setLastUpdateBy(cursor.getString(cursor.getColumnIndexOrThrow("lastUpdateBy")));
                    temp.setLastUpdateAt(cursor.getString(cursor.getColumnIndexOrThrow("lastUpdateAt")));
                    temp.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("isDeleted")));
                    temp.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                    temp.setParentcode(cursor.getString(cursor.getColumnIndexOrThrow("parentcode")));
                    temp.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    temp.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
                    authorityList.add(temp);
                    cursor.moveToNext();
                }
            }
            return authorityList;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 更新权限
     *
     * @param entity
     * @return
     */
    @Override
    public boolean updateAData(Object entity) {
        PosAuthority authority = (PosAuthority)entity;
        // The values follow the placeholder order of the UPDATE statement below, with the id last
        // for the WHERE clause, so both must change together.
        Object[] args = {
                authority.getTenantId(),
                authority.getBranchId(),
                authority.getCode(),
                authority.getParentcode(),
                authority.getName(),
                authority.getMemo(),
                authority.getCreateBy(),
                authority.getCreateAt(),
                authority.getLastUpdateBy(),
                authority.getLastUpdateAt(),
                authority.getIsDeleted(),
                authority.getId()
        };
        // Always returns true; errors surface as an SQLException thrown by execSQL, and an unknown
        // id updates no rows.
        mDb.execSQL("update PosAuthority set tenantId=?,  branchId=?,  code=?, parentcode=?, name=?, memo=?, createBy=?, createAt=?, lastUpdateBy=?, lastUpdateAt=?, isDeleted=? where id =?", args);
        return true;
    }

    /**
     * 未实现，始终返回 false
     *
     * @param key
     * @return
     */
    @Override
    public boolean checkCode(String key) {
        return false;
    }

    /**
     * 未使用
     * @param entity
     * @return
     */
    @Override
    public boolean deleteAData(Object entity) {
        return false;
    }
}
