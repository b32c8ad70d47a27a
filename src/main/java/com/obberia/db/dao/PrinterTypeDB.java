/*
 * Writes printer type rows, each holding a code, a name and an enabled flag, into the printer_type
 * table through the mDb handle inherited from BaseDB, without opening or closing it.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PrinterType;

/**
 * Class desc: 打印机类型表操作类
 */

public class PrinterTypeDB extends BaseDB implements BaseDB.BaseDBInterface {
    public PrinterTypeDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object parameter) {
        // A parameter that is not a PrinterType is not rejected. An empty PrinterType is inserted
        // in its place, so the call still adds a row with whatever defaults that class holds. The
        // result is the new row id, or -1 if the insert fails.
        PrinterType printerType = parameter instanceof PrinterType ? (PrinterType) parameter : new PrinterType();
        long ret;
        ContentValues values = new ContentValues();
        values.put("code" ,printerType.getCode() );
        values.put("name",printerType.getName() );
        values.put("enabled",printerType.getEnabled() );
        ret = mDb.insert("printer_type",null,values);
        return ret;
    }

    @Override
    public Object selectAData(Object parameter) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object parameter) {
        return false;
    }

    @Override
    public boolean deleteAData(Object parameter) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * 将查询结果转换为打印机类型
     */
    private PrinterType genPScheme(Cursor cursor) {
        PrinterType pFunc = new PrinterType();
        pFunc.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        pFunc.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
        pFunc.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        pFunc.setEnabled(cursor.getInt(cursor.getColumnIndexOrThrow("enabled")));
        return pFunc;
    }
}
