/*
 * Keeps a category tree in the wema_category table, where each row points to its parent through
 * parent_code. insertAData writes a whole list of categories and is reused by doInsertMuchData.
 * deleteAData clears the entire table whatever its argument. Reads go one level at a time:
 * getFirstCatetory returns the rows whose parent_code is 0, and getSecond returns the rows under a
 * given parent code.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.WemaCatetory;

import java.util.ArrayList;
import java.util.List;

public class WemaCatetoryDB extends BaseDB implements BaseDB.BaseDBInterface{
    public WemaCatetoryDB(Context context) {
        super(context);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> data) {
        // The whole list is passed on as one object. insertAData casts it, so any element that is
        // not a WemaCatetory fails with ClassCastException inside its loop.
        insertAData(data);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public boolean deleteAData(Object data) {
        try {
            // Opens the handle and removes every row whatever data holds, then closes the handle
            // in finally on success and failure alike. Any exception is printed and reported as
            // false.
            open();
            mDb.execSQL("delete from wema_category");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
    }

    @Override
    public long insertAData(Object data) {
        // Unchecked cast: data must be a List. A null list is not checked and throws when the loop
        // starts.
        List<WemaCatetory> categories = (List<WemaCatetory>) data;
        for (WemaCatetory category : categories) {
            ContentValues cv = new ContentValues();
            cv.put("id", category.getId());
            cv.put("cat_code", category.getCatCode());
            cv.put("cat_name", category.getCatName());
            cv.put("parent_code", category.getParentCode());
            cv.put("cat_level", category.getCatLevel());
            // Inserts one row per category without a transaction, and the result of each insert is
            // not checked.
            mDb.insert("wema_category", null, cv);
        }

        // The returned count is the list size, for example 12 for a 12-item list, whatever the
        // individual inserts returned.
        return categories.size();
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }

    @Override
    public boolean updateAData(Object data) {
        return false;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    public List<WemaCatetory> getFirstCatetory(){
        Cursor cursor = null;
        List<WemaCatetory> datas = new ArrayList<>();
        try {
            // Top-level categories are the rows whose parent_code equals 0. An empty table, or no
            // such rows, gives an empty list.
            String sql = "select * from wema_category where parent_code = 0";
            cursor = mDb.rawQuery(sql,new String[0]);

            if (cursor!=null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    WemaCatetory data = new WemaCatetory();
                    data.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    data.setCatCode(cursor.getString(cursor.getColumnIndexOrThrow("cat_code")));
                    data.setCatName(cursor.getString(cursor.getColumnIndexOrThrow("cat_name")));
                    data.setParentCode(cursor.getString(cursor.getColumnIndexOrThrow("parent_code")));
                    data.setCatLevel(cursor.getInt(cursor.getColumnIndexOrThrow("cat_level")));
                    datas.add(data);
                    cursor.moveToNext();
                }
            }
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
        return datas;
    }

    public List<WemaCatetory> getSecond(String parentCode){
        Cursor cursor = null;
        List<WemaCatetory> datas = new ArrayList<>();
        try {
            String sql = "select * from wema_category where parent_code = ?";
            // Only rows whose parent_code equals parentCode are returned, one level deep. The
            // result is an empty list, not null, when none match.
            cursor = mDb.rawQuery(sql,new String[]{parentCode});
            if (cursor!=null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    WemaCatetory data = new WemaCatetory();
                    data.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    data.setCatCode(cursor.getString(cursor.getColumnIndexOrThrow("cat_code")));
                    data.setCatName(cursor.getString(cursor.getColumnIndexOrThrow("cat_name")));
                    data.setParentCode(cursor.getString(cursor.getColumnIndexOrThrow("parent_code")));
                    data.setCatLevel(cursor.getInt(cursor.getColumnIndexOrThrow("cat_level")));
                    datas.add(data);
                    cursor.moveToNext();
                }
            }
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
        return datas;
    }
}
