/*
 * Stores and reads BranchMenuR rows in the SQLite table branch_menu through the BaseDB handle mDb,
 * with constrcEntity turning cursor rows into objects. Most methods bracket their work with open()
 * and closeclose(); deleteAData calls only closeclose, after clearing the whole table.
 * selectAllData skips rows flagged is_deleted, while getInfoByID returns a row whatever its flag.
 * Exceptions in delete and update are printed and reported as false.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.BranchMenuR;

import java.util.ArrayList;
import java.util.List;

public class BranchMenuDB extends BaseDB implements BaseDB.BaseDBInterface {

    public BranchMenuDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object o) {
        // The object must be a BranchMenuR. The values are built before open(), so a bad cast
        // fails before the database is opened.
        BranchMenuR c = (BranchMenuR) o;
        ContentValues cv = new ContentValues();

        cv.put("id", c.getId());
        cv.put("branchId", c.getBranchId());
        cv.put("createBy", c.getCreateBy());
        cv.put("tenantId", c.getTenantId());
        cv.put("menuId", c.getMenuId());
        cv.put("lastUpdateAt", c.getLastUpdateAt());
        cv.put("createAt", c.getCreateAt());
        cv.put("lastUpdateBy", c.getLastUpdateBy());
        // This value lands in is_deleted, which selectAllData compares with 0 to decide which rows
        // to return.
        cv.put("is_deleted", c.isIsDeleted());
        open();
        long result = mDb.insert("branch_menu", null, cv);
        closeclose();
        return result;
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Each element is inserted through insertAData, which opens and closes the database
        // separately for every element.
        for (E e : list) {
            insertAData(e);
        }
    }

    @Override
    public boolean deleteAData(Object o) {
        try {
            // The argument is ignored: every row of branch_menu is removed, not just one.
            mDb.execSQL("delete from branch_menu");
            mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='menu'");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
        return true;
    }

    @Override
    public Object selectAData(Object o) {
        return null;
    }

    //根据id获取branchmenu信息
    public BranchMenuR getInfoByID(int id) {
        open();
        Cursor cur = mDb.rawQuery("select * from branch_menu where id = ?",
                new String[]{"" + id});
        if (cur != null) {
            // Returns the first row with the given id, closing the cursor before returning it.
            // With no row, isAfterLast is true at once, the body never runs, and the method
            // returns null.
            for (cur.moveToFirst(); !cur.isAfterLast();) {
                BranchMenuR branchMenuR = constrcEntity(cur);
                cur.close();
                return branchMenuR;
            }
        }
        closeclose();
        return null;
    }

    @Override
    public Object selectAllData() {
        open();
        List<BranchMenuR> branchMenuRList = new ArrayList<>();
        try {
            // Only rows with is_deleted = 0 are returned. If an exception occurs, the rows
            // gathered so far are still returned after the trace is printed.
            Cursor cur = mDb.rawQuery("select * from branch_menu where is_deleted = 0", new String[]{});
            if (cur != null) {
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    branchMenuRList.add(constrcEntity(cur));
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return branchMenuRList;
    }

    @Override
    public boolean checkCode(String s) {
        return false;
    }

    @Override
    public boolean updateAData(Object o) {
        BranchMenuR c = (BranchMenuR) o;
        // The values bind by position to the SET marks, with id last for the where clause;
        // is_deleted is third here to match its place in the SQL.
        Object[] whereArgs = {
                c.getBranchId(),
                c.getCreateBy(),
                c.isIsDeleted(),
                c.getTenantId(),
                c.getMenuId(),
                c.getLastUpdateAt(),
                c.getCreateAt(),
                c.getLastUpdateBy(),
                c.getId()
        };
        try {
            open();
            mDb.execSQL("update branch_menu set " +
                    "branchId=?, " +
                    "createBy=?," +
                    "is_deleted=?, " +
                    "tenantId=?, " +
                    "menuId=?," +
                    "lastUpdateAt=?, " +
                    "createAt=?, " +
                    "lastUpdateBy=? " +
                    " where id = ?", whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
        return true;
    }

    //门店菜单的model
    private BranchMenuR constrcEntity(Cursor cur) {
        // Fills every field from the current row without moving the cursor. A column missing from
        // the query throws IllegalArgumentException from getColumnIndexOrThrow.
        BranchMenuR c = new BranchMenuR();
        c.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
        c.setBranchId(cur.getInt(cur.getColumnIndexOrThrow("branchId")));
        c.setCreateBy(cur.getString(cur.getColumnIndexOrThrow("createBy")));
        c.setTenantId(cur.getInt(cur.getColumnIndexOrThrow("tenantId")));
        c.setMenuId(cur.getInt(cur.getColumnIndexOrThrow("menuId")));
        c.setLastUpdateAt(cur.getString(cur.getColumnIndexOrThrow("lastUpdateAt")));
        c.setCreateAt(cur.getString(cur.getColumnIndexOrThrow("createAt")));
        c.setLastUpdateBy(cur.getString(cur.getColumnIndexOrThrow("lastUpdateBy")));
        c.setIsDeleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
        return c;
    }


}
