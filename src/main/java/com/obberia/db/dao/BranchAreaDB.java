/*
 * Stores branch areas in the branch_area table, where is_deleted marks a row as removed while
 * keeping it in place. insertAData writes the id carried by the entity, and doInsertMuchData
 * inserts a list by calling it once per element. selectAllData and existArea see every row, while
 * selectAllTrueData, selectBranchAreaById and selectAreaNameById see only rows with is_deleted =
 * 0; constrcEntity turns each row into a BranchArea. deleteAData empties the whole table, and both
 * deleteAData and updateAData call closeclose() in a finally block, with updateAData calling
 * open() before its statement.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.BranchArea;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域
 */
public class BranchAreaDB extends BaseDB implements BaseDB.BaseDBInterface {

    public BranchAreaDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object objects) {
        BranchArea branchArea = (BranchArea) objects;
        ContentValues cv = new ContentValues();
        // The id is written from the object, not left for the database to assign.
        cv.put("id",branchArea.getId());
        cv.put("tenant_id",branchArea.getTenant_id());
        cv.put("branch_id",branchArea.getBranch_id());
        cv.put("code",branchArea.getCode());
        cv.put("name",branchArea.getName());
        cv.put("memo",branchArea.getMemo());
        cv.put("create_by",branchArea.getCreate_by());
        cv.put("create_at",branchArea.getCreate_at());
        cv.put("last_update_by",branchArea.getLast_update_by());
        cv.put("last_update_at",branchArea.getLast_update_at());
        cv.put("is_deleted",branchArea.getIs_deleted());
        return mDb.insert("branch_area", null, cv);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Each element goes through insertAData, so every element must be a BranchArea; the row
        // ids returned by the inserts are discarded.
        for (E e:list){
            insertAData(e);
        }
    }

    @Override
    public Object selectAData(Object objects) {
        return null;
    }

    @Override
    public Object selectAllData() {
        List<BranchArea> branchAreaList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // No is_deleted filter here, so areas marked deleted are included, unlike in
            // selectAllTrueData.
            String sql = "select * from branch_area ";
            cursor = mDb.rawQuery(sql, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BranchArea branchArea = constrcEntity(cursor);
                    branchAreaList.add(branchArea);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return branchAreaList;
    }
    /**
     * 查询有效区域表
     */
    public List<BranchArea> selectAllTrueData() {
        List<BranchArea> branchAreaList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from branch_area where is_deleted = 0";
            cursor = mDb.rawQuery(sql, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BranchArea branchArea = constrcEntity(cursor);
                    branchAreaList.add(branchArea);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return branchAreaList;
    }
    /**
     * 查询id对应的BranchArea
     */

    public BranchArea selectBranchAreaById(String id) {
        // Stays null when no live row has this id; with several matches the last one is returned.
        BranchArea branchArea = null;
        Cursor cursor = null;
        try {
            String sql = "select * from branch_area where is_deleted = 0 and id = ?";
            cursor = mDb.rawQuery(sql, new String[]{id});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    branchArea = constrcEntity(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return branchArea;
    }

    /**
     * 按id查询区域名称
     *
     * @return 区域名称
     */
    public String selectAreaNameById(String id) {
        // An empty string, not null, is returned when the id is missing or the area is marked
        // deleted.
        String areaName = "";
        Cursor cursor = null;
        try {
            String sql = "select name from branch_area where id = ? and is_deleted = 0";
            cursor = mDb.rawQuery(sql, new String[]{id});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    areaName = cursor.getString(0);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return areaName;
    }
    /**
     * 查询表中是否存在区域
     */
    public boolean existArea(int id) {
        boolean isExist = false;
        Cursor cursor = null;
        try {
            // Deleted rows count too, so this can be true for an id that selectBranchAreaById
            // would not return.
            String sql = "select * from branch_area where id = ?";
            cursor = mDb.rawQuery(sql,new String[]{String.valueOf(id)});
            isExist = cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }
    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public boolean deleteAData(Object objects) {
        try {
            // The argument is ignored: every row is removed, whatever object is passed.
            mDb.execSQL("delete from branch_area");
            // Resetting seq to 0 in sqlite_sequence makes the next AUTOINCREMENT id 1 again; if
            // the table has no entry there, this update changes nothing.
            mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='branch_area'");
        } catch (Exception e) {
            // A failure of either statement is printed and reported as false, and the finally
            // block still runs.
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
        return true;
    }

    @Override
    public boolean updateAData(Object objects) {
        open();
        BranchArea branchArea = (BranchArea) objects;
        // The values follow the placeholder order of the statement below, ten column values and
        // then the id for the where clause; changing one order without the other shifts every
        // value.
        Object[] obj = new Object[]{
                branchArea.getTenant_id(),branchArea.getBranch_id(),branchArea.getCode(),branchArea.getName(),
                branchArea.getMemo(),branchArea.getCreate_by(),branchArea.getCreate_at(),
                branchArea.getLast_update_by(),branchArea.getLast_update_at(),branchArea.getIs_deleted(), branchArea.getId()
        };
        try {
                // execSQL reports no row count, so true means only that no exception was thrown,
                // even if no row has this id.
                mDb.execSQL("update branch_area set tenant_id=?,  branch_id=?, code=?, name=?,memo = ?,create_by=?,create_at=?,last_update_by=?, last_update_at=?, is_deleted=? where id =?", obj);
                return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }

    }

    /**
     * Columns are looked up by name, so their order in the table does not matter; a missing column
     * throws IllegalArgumentException.
     */
    private BranchArea constrcEntity(android.database.Cursor cursor) {
        BranchArea branchArea = new BranchArea();
        branchArea.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        branchArea.setTenant_id(cursor.getInt(cursor.getColumnIndexOrThrow("tenant_id")));
        branchArea.setBranch_id(cursor.getInt(cursor.getColumnIndexOrThrow("branch_id")));
        branchArea.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
        branchArea.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        branchArea.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
        branchArea.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
        branchArea.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
        branchArea.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
        branchArea.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
        branchArea.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
        return branchArea;
    }
}
