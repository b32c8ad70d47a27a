/*
 * Saves advertisement file entries into the advertiseFile table as two text columns, TarName and
 * value, reads back the entries marked 'zip', and clears the table.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.AdvertiseFile;

import java.util.ArrayList;
import java.util.List;

public class AdvertiseFileDB extends BaseDB implements BaseDB.BaseDBInterface{

    public AdvertiseFileDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object obj) {
        // obj must be a List of AdvertiseFile. Each entry's file name goes to the TarName column
        // and its tar name to value, the same pairing that selectAllData reads back. The result is
        // the list size, not a count of successful inserts: a list of four gives 4 even if one
        // insert returns -1.
        List<AdvertiseFile> list = (List<AdvertiseFile>)obj;
        for (AdvertiseFile advertiseFile : list) {
            ContentValues cv=new ContentValues();
            cv.put("TarName", advertiseFile.getFileName());
            cv.put("value",advertiseFile.getTarName());
            mDb.insert("advertiseFile", null,cv);
        }
        return list.size();
    }

    @Override
    public Object selectAllData() {
        // Only rows whose TarName column is 'zip' are returned, that is, entries that were
        // inserted with getFileName() equal to zip.
        Cursor cursor = mDb.rawQuery("select * from advertiseFile where TarName='zip'", new String[]{});
        List<AdvertiseFile> list = new ArrayList<>();
        if (cursor != null){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AdvertiseFile advertiseFile=new AdvertiseFile();
                advertiseFile.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("TarName")));
                advertiseFile.setTarName(cursor.getString(cursor.getColumnIndexOrThrow("value")));
                cursor.moveToNext();
                list.add(advertiseFile);
            }
            cursor.close();
        }
        return list;
    }

    @Override
    public boolean deleteAData(Object obj) {
        boolean flag = true;
        try {
            // Any exception from open or the delete is printed and turned into a false result.
            // closeclose runs in finally either way.
            open();
            mDb.execSQL("delete from advertiseFile");
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }finally{
            closeclose();
        }
        return flag;
    }

    @Override
    public boolean updateAData(Object obj) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }
}
