/*
 * Bulk-loads and clears the CupSize table, which keeps an id and a name per entry. The select and
 * update methods return null or false.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;

import com.obberia.db.entity.hsj.CupSize;

import java.util.List;

public class CupSizeDB extends BaseDB implements BaseDB.BaseDBInterface {


    public CupSizeDB(Context context) {
        super(context);
    }

    /**
     * Expects a List<CupSize> and inserts one row per element. It returns the list size, not the
     * number of rows actually inserted, and does not open or close mDb itself.
     */
    @Override
    public long insertAData(Object entity) {
        List<CupSize> muchdata = (List<CupSize>) entity;
        for (int i = 0; i < muchdata.size(); i++) {
            CupSize cusSize = muchdata.get(i);
            ContentValues values = new ContentValues();
            values.put("id", cusSize.getId());
            values.put("name", cusSize.getName());
            mDb.insert("CupSize", null, values);
        }
        return muchdata.size();
    }


    /**
     * Passes the inherited bulk-insert hook's whole list straight to insertAData.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> muchData) {
        insertAData(muchData);
    }

    /**
     * Removes every row. Returns false only if opening or execSQL throws, and closes the handle
     * either way.
     */
    @Override
    public boolean deleteAData(Object entity) {
        //清空表数据
        try {
            open();
            mDb.execSQL("delete from CupSize");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
    }
    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public Object selectAData(Object entity) {

        return null;
    }

    @Override
    public Object selectAllData() {

        return null;
    }

    @Override
    public boolean updateAData(Object entity) {
        return false;
    }
}
