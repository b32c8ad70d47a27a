/*
 * Keeps links between employees and POS authority keys in the employee_pos_r table, with each row
 * pairing one employee id with one key. Rows are written by insertAData, either singly or through
 * doInsertMuchData, and read back as AuthAndUserR objects through constrcEntity.
 * selectEmpAuthrioty and selectADataByUserIdAndCode answer which keys an employee holds. Rows are
 * deleted either per employee or for the whole table, and clearing the whole table also resets its
 * id sequence.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.AuthAndUserR;

import java.util.ArrayList;
import java.util.List;

public class AuthAndUserRDB extends BaseDB implements BaseDB.BaseDBInterface{

    public AuthAndUserRDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object obj) {
        // Only employeeId and posAuthorityKey are written; posAuthorityValue stays unwritten until
        // updateAData sets it. Returns the new row id, or -1 on failure.
        AuthAndUserR authAndUserR=(AuthAndUserR)obj;
        ContentValues cValues=new ContentValues();
        cValues.put("employeeId", authAndUserR.getEmployeeId());
        cValues.put("posAuthorityKey", authAndUserR.getPosAuthorityKey());
        long row = mDb.insert("employee_pos_r", null, cValues);
        return row;
    }

    /**
     * Inserts the elements one at a time through insertAData, which casts each to AuthAndUserR.
     * There is no transaction here, and the insert results are ignored.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        for (E object : list) {
            insertAData(object);
        }
    }

    /**
     * Builds an AuthAndUserR from the cursor's current row by column name. A missing column throws
     * IllegalArgumentException.
     */
    private AuthAndUserR constrcEntity(Cursor cursor) {
        AuthAndUserR emp = new AuthAndUserR();
        emp.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        emp.setEmployeeId(cursor.getInt(cursor.getColumnIndexOrThrow("employeeId")));
        emp.setPosAuthorityKey(cursor.getString(cursor.getColumnIndexOrThrow("posAuthorityKey")));
        emp.setPosAuthorityValue(cursor.getString(cursor.getColumnIndexOrThrow("posAuthorityValue")));
        return emp;
    }
    @Override
    public Object selectAData(Object obj) {
        // Looks up a row by the given object's id. Returns null for a null argument or when no row
        // matches; if several rows match, the last one read is returned.
        if(obj==null){
            return null;
        }
        String id=""+((AuthAndUserR)obj).getId();
        Cursor cursor = null;
        AuthAndUserR e = null;
        try {
            cursor = mDb.rawQuery("select * from employee_pos_r where id = ?", new String[]{id} );
            if (cursor!=null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                   e = constrcEntity(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor!=null){
                cursor.close();
            }
        }
        return e;
    }

    /**
     * 获取员工所有权限，code
     * @param empId
     * @return
     */
    public List<Integer> selectEmpAuthrioty(String empId){
        Cursor cursor = null;
        try {
           // Only posAuthorityKey is selected, so column 0 holds that key, read as an int. An
           // employee with no rows gives an empty list.
           cursor = mDb.rawQuery("select posAuthorityKey from employee_pos_r where employeeId = ?", new String[]{String.valueOf(empId)});
            List<Integer> codes = new ArrayList<>();
            if (cursor != null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                   int code = cursor.getInt(0);
                    codes.add(code);
                    cursor.moveToNext();
                }
            }
            return codes;
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * 获取所有的授权和员工关系
     * @return
     */
    public List<AuthAndUserR> selectAll() {
        Cursor cursor = null;
        List<AuthAndUserR> list = new ArrayList<>();
        try {
            // Same query as selectAllData, but without the open and closeclose calls around it.
            cursor = mDb.rawQuery("select * from employee_pos_r", null );
            if (cursor !=null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    AuthAndUserR e = constrcEntity(cursor);
                    list.add(e);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 查询当前员工下权限是否存在
     * @param empId
     * @param code
     * @return
     */
    public Boolean selectADataByUserIdAndCode(String empId, String code) {
        Cursor cursor = null;
        try {
            // getCount is enough here: the result is true when at least one row has both this
            // employee id and this key. The cursor is closed in finally before the value reaches
            // the caller.
            cursor = mDb.rawQuery("select * from employee_pos_r where employeeId = ? AND posAuthorityKey = ?", new String[]{String.valueOf(empId),code} );
            if (cursor != null){
                return cursor.getCount() > 0;
            } else {
                return false;
            }
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
    }

    @Override
    public Object selectAllData() {
        // open is called first and closeclose last. Because closeclose sits outside the finally,
        // it is skipped if the query or constrcEntity throws.
        open();
        Cursor cursor = null;
        List<AuthAndUserR> list = new ArrayList<>();
        try {
            cursor = mDb.rawQuery("select * from employee_pos_r", new String[]{});
            if (cursor != null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    AuthAndUserR em = constrcEntity(cursor);
                    list.add(em);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        closeclose();
        return list;
    }

    @Override
    public boolean updateAData(Object obj) {
        if(obj == null){
            return false;
        }
        AuthAndUserR employee = (AuthAndUserR)obj;
        // All three data columns are overwritten by id using bound parameters. true is returned
        // even when no row has that id.
        mDb.execSQL("update employee_pos_r set employeeId=?,  posAuthorityKey=?, posAuthorityValue=? where id =?",
                new Object[]{
                        employee.getEmployeeId(),
                        employee.getPosAuthorityKey(),
                        employee.getPosAuthorityValue(),
                        employee.getId()
                });
        return true;
    }

    @Override
    public boolean deleteAData(Object obj) {
        // obj is ignored and every row is removed. Setting the table's sqlite_sequence entry to 0
        // makes the next AUTOINCREMENT id start from 1 again.
        mDb.execSQL("delete from employee_pos_r");
        mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='employee_pos_r'");
        return true;
    }

    /**
     * 根据id删除权限对应员工数据
     * @param id
     */
    public void deleteDataByEmpId(String id) {
        // The argument is compared with employeeId rather than id, so all of that employee's
        // authority rows are removed.
        mDb.execSQL("delete from employee_pos_r where employeeId=?", new String[]{id});
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
