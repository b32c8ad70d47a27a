/*
 * Manages the printer_bluetooth table, whose rows hold per-device settings (paper width, margin,
 * bottom blank lines, MAC, PIN) and point at a printer row through printer_id. Writes take a
 * PrinterBluetooth, while reads left-join printer and return combined Printer objects built by
 * genPScheme, which is the single place that maps a joined row. selectAllEnableData additionally
 * asks CashierFunc for the scheme name tied to each printer_id.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterBluetooth;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙打印机表处理类
 */
public class PrinterBluetoothDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PrinterBluetoothDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object data) {
        PrinterBluetooth printer = (PrinterBluetooth) data;
        ContentValues values = new ContentValues();
        values.put("printer_id", printer.getPrinter_id());
        values.put("paper_width", printer.getPaper_width());
        values.put("left_margin", printer.getLeft_margin());
        values.put("bottom_blank_line", printer.getBottom_blank_line());
        values.put("mac", printer.getMac());
        values.put("pin", printer.getPin());

        long rowId = mDb.insert("printer_bluetooth", null, values);
        return rowId;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * 查询所有蓝牙打印机
     */
    public List<Printer> selectAllEnableData() {
        List<Printer> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Lists every Bluetooth row with its printer details; no enabled filter is applied in
            // the query itself.
            cursor = mDb.rawQuery("select * from printer_bluetooth pn left join printer p on pn.printer_id = p.id", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Printer printer = genPScheme(cursor);
                    // Looked up separately per row, so each printer costs one more query through
                    // CashierFunc.
                    printer.setSchemeName(CashierFunc.newInstance().selectSchemeJoinPrinterById("" + printer.getPrinter_id()));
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

    public Printer selectPrinterById(String id) {
        Printer printer = null;

        Cursor cursor = null;
        try {
            // Filters on the printer table's id, so a Bluetooth row with no matching printer is
            // never returned; result is null for no match, or the last row if several share that
            // printer.
            cursor = mDb.rawQuery("select * from printer_bluetooth pn left join printer p on pn.printer_id = p.id where p.id = ?",
                    new String[]{id});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    printer = genPScheme(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();

        }

        return printer;
    }

    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

    /**
     * 删除
     *
     * @param id 记录ID
     */

    public boolean deleteOneData(String id) {
        // Always returns true, whether or not a row matched the id.
        mDb.execSQL("delete from printer_bluetooth where id = ? ", new String[]{id});
        return true;
    }

    /**
     * 删除
     *
     * @param mac 蓝牙MAC地址
     */

    public boolean deleteOneDataByMac(String mac) {
        // Removes every Bluetooth row with this MAC, not just one; always returns true.
        mDb.execSQL("delete from printer_bluetooth where mac = ? ", new String[]{mac});
        return true;
    }


    @Override
    public boolean updateAData(Object data) {

        PrinterBluetooth printer = (PrinterBluetooth) data;

        ContentValues values = new ContentValues();
        values.put("printer_id", printer.getPrinter_id());
        values.put("paper_width", printer.getPaper_width());
        values.put("left_margin", printer.getLeft_margin());
        values.put("bottom_blank_line", printer.getBottom_blank_line());
        values.put("mac", printer.getMac());
        values.put("pin", printer.getPin());

        mDb.update("printer_bluetooth", values, "id = ?", new String[]{"" + printer.getId()});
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

    /**
     * 查询记录
     */
    public List<Printer> checkRepetition(String mac) {


        List<Printer> list = new ArrayList<>();
        Printer info;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from printer_bluetooth pn left join printer p on pn.printer_id = p.id where pn.mac =?",
                    new String[]{mac});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    info = genPScheme(cursor);
                    list.add(info);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    private Printer genPScheme(Cursor cursor) {
        // Both joined tables have an id column, so the Bluetooth row id is read by position from
        // column 0, the first printer_bluetooth column in select *, while name, type_id and the
        // rest come from the printer side of the join.
        Printer scheme = new Printer();
        scheme.setId(cursor.getInt(0));
        scheme.setPrinter_id(cursor.getInt(cursor.getColumnIndexOrThrow("printer_id")));
        scheme.setPaper_width(cursor.getInt(cursor.getColumnIndexOrThrow("paper_width")));
        scheme.setLeft_margin(cursor.getInt(cursor.getColumnIndexOrThrow("left_margin")));
        scheme.setBottom_blank_line(cursor.getInt(cursor.getColumnIndexOrThrow("bottom_blank_line")));
        scheme.setMac(cursor.getString(cursor.getColumnIndexOrThrow("mac")));
        scheme.setPin(cursor.getString(cursor.getColumnIndexOrThrow("pin")));
        scheme.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        scheme.setType_id(cursor.getInt(cursor.getColumnIndexOrThrow("type_id")));
        scheme.setModel_name(cursor.getString(cursor.getColumnIndexOrThrow("model_name")));
        scheme.setManufacturer(cursor.getString(cursor.getColumnIndexOrThrow("manufacturer")));
        scheme.setSerial_number(cursor.getString(cursor.getColumnIndexOrThrow("serial_number")));
        scheme.setPaper_type(cursor.getInt(cursor.getColumnIndexOrThrow("paper_type")));
        scheme.setConnect_state(cursor.getInt(cursor.getColumnIndexOrThrow("connect_state")));
        scheme.setEnabled(cursor.getInt(cursor.getColumnIndexOrThrow("enabled")));
        return scheme;
    }
}
