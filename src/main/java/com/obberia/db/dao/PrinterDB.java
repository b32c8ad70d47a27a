/*
 * Reads and writes rows of the printer table, whose rows carry the shared printer fields (type,
 * name, model, manufacturer, serial number, paper type, label manufacture, connect state,
 * enabled). insertAData and updateAData take a Printer and write the same nine columns, and reads
 * go through getPrinterNet, which maps one cursor row back to a Printer.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.Printer;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印机数据操作
 */
public class PrinterDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PrinterDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object data) {
        Printer printer = (Printer) data;

        ContentValues values = new ContentValues();
        values.put("type_id", printer.getType_id());
        values.put("name", printer.getName());
        values.put("model_name", printer.getModel_name());
        values.put("manufacturer", printer.getManufacturer());
        values.put("serial_number", printer.getSerial_number());
        values.put("paper_type", printer.getPaper_type());
        values.put("label_manufacture", printer.getLabel_manufacture());
        values.put("connect_state", printer.getConnect_state());
        values.put("enabled", printer.getEnabled());
        long rowId = mDb.insert("printer", null, values);
        return rowId;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * Returns a list rather than one object: empty when no printer has this id, otherwise the
     * matching rows in query order.
     */
    public List<Printer> selectPrinterById(String id) {
        List<Printer> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from printer where id = ?", new String[]{id});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Printer printer = getPrinterNet(cursor);
                    list.add(printer);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();

        }

        return list;
    }

    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

    @Override
    public boolean updateAData(Object data) {
        // Writes the same nine columns as insertAData and always returns true, whether or not a
        // row matched.
        Printer printer = (Printer) data;
        ContentValues values = new ContentValues();
        values.put("type_id", printer.getType_id());
        values.put("name", printer.getName());
        values.put("model_name", printer.getModel_name());
        values.put("manufacturer", printer.getManufacturer());
        values.put("serial_number", printer.getSerial_number());
        values.put("paper_type", printer.getPaper_type());
        values.put("label_manufacture", printer.getLabel_manufacture());
        values.put("connect_state", printer.getConnect_state());
        values.put("enabled", printer.getEnabled());

        // The row is chosen by printer.getPrinter_id(), not getId(), so callers must set
        // printer_id before calling.
        mDb.update("printer", values, "id = ?", new String[]{"" + printer.getPrinter_id()});
        return true;
    }

    /**
     * 删除
     *
     * @param id 打印机ID
     */

    public boolean deleteOneData(int id) {
        // The int id is passed as a string bind argument; returns true even when no row was
        // deleted.
        mDb.execSQL("delete from printer where id = ? ", new String[]{"" + id});
        return true;
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    private Printer getPrinterNet(Cursor cursor) {

        Printer printer = new Printer();
        printer.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        printer.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        printer.setType_id(cursor.getInt(cursor.getColumnIndexOrThrow("type_id")));
        printer.setModel_name(cursor.getString(cursor.getColumnIndexOrThrow("model_name")));
        printer.setManufacturer(cursor.getString(cursor.getColumnIndexOrThrow("manufacturer")));
        printer.setSerial_number(cursor.getString(cursor.getColumnIndexOrThrow("serial_number")));
        printer.setPaper_type(cursor.getInt(cursor.getColumnIndexOrThrow("paper_type")));
        printer.setConnect_state(cursor.getInt(cursor.getColumnIndexOrThrow("connect_state")));
        printer.setEnabled(cursor.getInt(cursor.getColumnIndexOrThrow("enabled")));
        printer.setLabel_manufacture(cursor.getInt(cursor.getColumnIndexOrThrow("label_manufacture")));
        return printer;
    }
}
