/*
 * Keeps serial-port printer settings in the printer_serial table and reads them back joined with
 * the shared printer table, so each result is one Printer holding both the serial parameters and
 * the general printer fields. Inserts and updates write the same ten columns taken from a
 * PrinterSerial. Every query runs the same left join and hands each cursor row to getPrinter for
 * mapping. All methods use the mDb handle inherited from BaseDB and none of them open or close it,
 * so the caller must have the database ready. Cursors are closed in finally blocks, so an
 * exception thrown while mapping does not leave them open.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterSerial;

import java.util.ArrayList;
import java.util.List;

/**
 * Class desc: 串口打印机表操作类
 */
public class PrinterSerialDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PrinterSerialDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object parameter) {
        // A parameter of any other type throws ClassCastException here. No id is put, so the
        // database assigns the row id, which insert returns (or -1 if the insert fails).
        PrinterSerial printerSerial = (PrinterSerial) parameter;
        ContentValues values = new ContentValues();
        values.put("printer_id", printerSerial.getPrinter_id());
        values.put("paper_width", printerSerial.getPaper_width());
        values.put("left_margin", printerSerial.getLeft_margin());
        values.put("bottom_blank_line", printerSerial.getBottom_blank_line());
        values.put("port", printerSerial.getPort());
        values.put("baud_rate", printerSerial.getBaud_rate());
        values.put("data_bits", printerSerial.getData_bits());
        values.put("parity", printerSerial.getParity());
        values.put("stop_bits", printerSerial.getStop_bits());
        values.put("data_flow", printerSerial.getData_flow());
        return mDb.insert("printer_serial", null, values);
    }

    @Override
    public Object selectAData(Object parameter) {
        Cursor cursor = null;
        String[] params = new String[1];
        // The key must arrive as a String, and it is matched against printer_serial.id, not
        // against the printer table's id.
        params[0] = (String) parameter;
        try {
            String sql = "select * from printer_serial pn left join printer p on pn.printer_id = p.id where pn.id=? ";
            cursor = mDb.rawQuery(sql, params);
            if (cursor == null) return null;
            cursor.moveToFirst();
            // An empty result gives null; when rows exist, only the first one is mapped.
            if (cursor.isAfterLast()) return null;

            return getPrinter(cursor);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * 查重serial(port,baudrate)
     *
     * @param port     端口
     * @param baudrate 波特率
     * @return 端口和波特率相同的打印机集合
     */
    public List<Printer> checkRepetition(String port, String baudrate) {
        List<Printer> printerList = new ArrayList<>();
        Cursor cursor = null;
        String[] params = new String[2];
        params[0] = port;
        params[1] = baudrate;
        try {
            // A printer counts as a repeat only when both port and baud rate match, so the same
            // port at another rate is not returned. The list is empty, never null, when nothing
            // matches.
            String sql = "select * from printer_serial pn left join printer p on pn.printer_id = p.id"
                    + " where pn.port =? and baud_rate = ?";
            cursor = mDb.rawQuery(sql, params);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    printerList.add(getPrinter(cursor));
                    cursor.moveToNext();
                }
            }
            return printerList;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * 读取所有串口打印机
     *
     * @return Printer集合
     */
    public List<Printer> selectAllEnableData() {
        List<Printer> schemeList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from printer_serial pn left join printer p on pn.printer_id = p.id";
            cursor = mDb.rawQuery(sql, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Printer p = getPrinter(cursor);
                    // Each row costs one extra CashierFunc call that fills in the scheme name from
                    // the row's printer_id. No condition on the enabled column is applied, so
                    // disabled printers are returned as well.
                    p.setSchemeName(CashierFunc.newInstance().selectSchemeJoinPrinterById(p.getPrinter_id() + ""));
                    schemeList.add(p);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }

        return schemeList;
    }

    /**
     * 依据打印机id读取打印机信息
     *
     * @param id 打印机id
     * @return Printer
     */
    public Printer selectPrinterById(String id) {
        Printer printer = null;
        Cursor cursor = null;
        String[] params = new String[1];
        params[0] = id;
        try {
            // The filter is on the printer table's id, so serial rows with no linked printer drop
            // out. If several serial rows point at the same printer, the loop overwrites printer
            // each time and the last row read is returned, or null when none match.
            String sql = "select * from printer_serial pn left join printer p on pn.printer_id = p.id" +
                    " where p.id = ?";
            cursor = mDb.rawQuery(sql, params);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    printer = getPrinter(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return printer;
    }

    @Override
    public Object selectAllData() {
        Cursor cursor = null;
        List<Printer> personList = new ArrayList<>();
        try {
            // This is the same join as selectAllEnableData but without the scheme-name lookup. The
            // list is returned as an Object and is empty when the table has no rows.
            String sql = "select * from printer_serial pn left join printer p on pn.printer_id = p.id";
            cursor = mDb.rawQuery(sql, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    personList.add(getPrinter(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return personList;
    }

    /**
     * 删除一条数据
     *
     * @param id 记录id
     * @return 总是true
     */
    public boolean deleteOneData(String id) {
        String sql = "delete from printer_serial where id = ?";
        // Removes the printer_serial row with this id and returns true whether or not such a row
        // existed.
        mDb.execSQL(sql, new String[]{id});
        return true;
    }

    @Override
    public boolean updateAData(Object parameter) {
        PrinterSerial printerSerial = (PrinterSerial) parameter;
        ContentValues values = new ContentValues();
        values.put("printer_id", printerSerial.getPrinter_id());
        values.put("paper_width", printerSerial.getPaper_width());
        values.put("left_margin", printerSerial.getLeft_margin());
        values.put("bottom_blank_line", printerSerial.getBottom_blank_line());
        values.put("port", printerSerial.getPort());
        values.put("baud_rate", printerSerial.getBaud_rate());
        values.put("data_bits", printerSerial.getData_bits());
        values.put("parity", printerSerial.getParity());
        values.put("stop_bits", printerSerial.getStop_bits());
        values.put("data_flow", printerSerial.getData_flow());
        // The row is chosen by getId(). The affected-row count from update is discarded, so true
        // comes back even when no row has that id.
        mDb.update("printer_serial", values, "id = ?", new String[]{printerSerial.getId() + ""});
        return true;
    }

    /**
     * 将联合查询结果转换为打印机类
     */
    private Printer getPrinter(Cursor cursor) {
        Printer printerSerial = new Printer();
        // Column 0 is read by position because select * over the join yields an id column from
        // both tables, and a name lookup could pick the wrong one. Position 0 is the first
        // printer_serial column, since that table is listed first.
        printerSerial.setId(cursor.getInt(0));
        printerSerial.setPrinter_id(cursor.getInt(cursor.getColumnIndexOrThrow("printer_id")));
        printerSerial.setPaper_width(cursor.getInt(cursor.getColumnIndexOrThrow("paper_width")));
        printerSerial.setLeft_margin(cursor.getInt(cursor.getColumnIndexOrThrow("left_margin")));
        printerSerial.setBottom_blank_line(cursor.getInt(cursor.getColumnIndexOrThrow("bottom_blank_line")));
        printerSerial.setPort(cursor.getString(cursor.getColumnIndexOrThrow("port")));
        printerSerial.setBaud_rate(cursor.getInt(cursor.getColumnIndexOrThrow("baud_rate")));
        printerSerial.setData_bits(cursor.getInt(cursor.getColumnIndexOrThrow("data_bits")));
        printerSerial.setParity(cursor.getInt(cursor.getColumnIndexOrThrow("parity")));
        printerSerial.setStop_bits(cursor.getInt(cursor.getColumnIndexOrThrow("stop_bits")));
        printerSerial.setData_flow(cursor.getInt(cursor.getColumnIndexOrThrow("data_flow")));
        // From here on the values come from the printer table. For a serial row with no matching
        // printer, the left join leaves these columns NULL.
        printerSerial.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        printerSerial.setType_id(cursor.getInt(cursor.getColumnIndexOrThrow("type_id")));
        printerSerial.setModel_name(cursor.getString(cursor.getColumnIndexOrThrow("model_name")));
        printerSerial.setManufacturer(cursor.getString(cursor.getColumnIndexOrThrow("manufacturer")));
        printerSerial.setSerial_number(cursor.getString(cursor.getColumnIndexOrThrow("serial_number")));
        printerSerial.setPaper_type(cursor.getInt(cursor.getColumnIndexOrThrow("paper_type")));
        printerSerial.setConnect_state(cursor.getInt(cursor.getColumnIndexOrThrow("connect_state")));
        printerSerial.setEnabled(cursor.getInt(cursor.getColumnIndexOrThrow("enabled")));

        return printerSerial;
    }

    @Override
    public boolean deleteAData(Object parameter) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }


}
