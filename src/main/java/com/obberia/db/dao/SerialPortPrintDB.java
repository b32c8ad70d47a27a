/*
 * Persists serial-port printer settings in SerialPortPrintTable. Every read goes through
 * getSerialPortPrintTable, which maps one cursor row into a SerialPortPrintTable. The connection
 * state lives in the State column as the text 'true' or 'false': the lookups by code and by ID and
 * selectAllData read only 'true' rows, and updateSerial writes the flag from a Printer.
 * selectAData, selectADataById, selectAllData, selectAllEnableData and insertAData wrap their work
 * in open() and closeclose(), whereas deleteOneData, autoCode, getSerialPrinterByCode and
 * updateSerial use mDb directly. autoCode supplies the next numeric Code for a new row.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.bean.Printer;
import com.obberia.db.entity.SerialPortPrintTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SerialPortPrintDB extends BaseDB implements
        BaseDB.BaseDBInterface {


    public SerialPortPrintDB(Context context) {
        super(context);
    }

    /**
     * Removes every row with this Code; when none match, nothing changes.
     */
    public void deleteOneData(String code) {
        mDb.execSQL("delete from SerialPortPrintTable where Code =? ", new String[]{code});
    }


    /**
     * 根据编号查询已连接的串口打印机
     */
    @Override
    public Object selectAData(Object code) {
        // code is cast to String, so any other type throws ClassCastException. Only rows with
        // State 'true' are read. With no match, an empty SerialPortPrintTable is returned instead
        // of null; with several matches, the loop keeps the last one.
        open();
        String[] codes = new String[]{(String) code};
        Cursor cursor = mDb.rawQuery("select * from SerialPortPrintTable where State='true' and Code=?", codes);
        SerialPortPrintTable state = new SerialPortPrintTable();
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                state = getSerialPortPrintTable(cursor);
            }
            cursor.close();
        }
        closeclose();
        return state;
    }

    /**
     * 根据ID查询已连接的串口打印机
     */
    public Object selectADataById(int id) {
        // Works like selectAData but matches the ID column, with the int bound as text. An empty
        // object comes back when no connected row has that ID.
        open();
        String[] codes = new String[]{String.valueOf(id)};
        Cursor cursor = mDb.rawQuery("select * from SerialPortPrintTable where State='true' and ID=?", codes);
        SerialPortPrintTable state = new SerialPortPrintTable();
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                state = getSerialPortPrintTable(cursor);
            }
            cursor.close();
        }
        closeclose();
        return state;
    }


    /**
     * 查询所有已连接的串口打印机
     */
    @Override
    public Object selectAllData() {
        // If anything in the try block throws, the stack trace is printed and a new empty list is
        // returned, so callers never receive null.
        open();
        try {
            // The state is bound as the text "true", the same text that updateSerial writes for a
            // connected printer.
            String[] codes = new String[]{"true"};
            Cursor cursor = mDb.rawQuery("select * from SerialPortPrintTable where State= ?", codes);
            List<SerialPortPrintTable> list = new ArrayList<SerialPortPrintTable>();
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    SerialPortPrintTable state = getSerialPortPrintTable(cursor);
                    list.add(state);
                }
                cursor.close();
            }
            closeclose();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();

    }

    /**
     * Returns rows whose isUse is the text "0", whatever their State, as a typed list.
     */
    public List<SerialPortPrintTable> selectAllEnableData() {
        open();
        String[] codes = new String[]{"0"};
        Cursor cursor = mDb.rawQuery("select * from SerialPortPrintTable where isUse=? ", codes);
        List<SerialPortPrintTable> list = new ArrayList<SerialPortPrintTable>();
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                SerialPortPrintTable state = getSerialPortPrintTable(cursor);
                list.add(state);
            }
            cursor.close();
        }
        closeclose();
        return list;

    }

    /**
     * Column names differ from the setters in several places: name feeds PrinterName, kind feeds
     * PrintKind, type feeds PaperType, format feeds PaperFormat, outSale feeds OutNum and inSale
     * feeds InNum. Any missing column throws, so every query that uses this mapper selects all
     * columns.
     */
    private SerialPortPrintTable getSerialPortPrintTable(Cursor cursor) {
        SerialPortPrintTable state = new SerialPortPrintTable();
        state.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
        state.setPrinterName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        state.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("deviceName")));
        state.setHost(cursor.getString(cursor.getColumnIndexOrThrow("host")));
        state.setBaudrate(cursor.getInt(cursor.getColumnIndexOrThrow("baudrate")));
        state.setDatabit(cursor.getInt(cursor.getColumnIndexOrThrow("databit")));
        state.setParity(cursor.getInt(cursor.getColumnIndexOrThrow("parity")));
        state.setStopbit(cursor.getInt(cursor.getColumnIndexOrThrow("stopbit")));
        state.setFlowbit(cursor.getInt(cursor.getColumnIndexOrThrow("flowbit")));
        state.setPrintKind(cursor.getString(cursor.getColumnIndexOrThrow("kind")));
        state.setPaperType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        state.setPaperFormat(cursor.getString(cursor.getColumnIndexOrThrow("format")));
        state.setOutNum(cursor.getInt(cursor.getColumnIndexOrThrow("outSale")));
        state.setUseOutSale(cursor.getString(cursor.getColumnIndexOrThrow("UseOutSale")));
        state.setInNum(cursor.getInt(cursor.getColumnIndexOrThrow("inSale")));
        state.setUseInSale(cursor.getString(cursor.getColumnIndexOrThrow("UseInSale")));
        state.setUseChangeWaiter(cursor.getString(cursor.getColumnIndexOrThrow("UseChangeWaiter")));
        state.setUseBillPrint(cursor.getString(cursor.getColumnIndexOrThrow("UseBillPrint")));
        state.setBillPrint(cursor.getInt(cursor.getColumnIndexOrThrow("BillPrint")));
        state.setUseGetGoods(cursor.getString(cursor.getColumnIndexOrThrow("UseGetGoods")));
        state.setGetGoodsNum(cursor.getInt(cursor.getColumnIndexOrThrow("GetGoodsNum")));
        state.setUseMemMon(cursor.getString(cursor.getColumnIndexOrThrow("UseMemMon")));
        state.setMemMonNum(cursor.getInt(cursor.getColumnIndexOrThrow("MemMonNum")));
        state.setChangeWaiterNum(cursor.getInt(cursor.getColumnIndexOrThrow("ChangeWaiterNum")));
        state.setIsUse(cursor.getString(cursor.getColumnIndexOrThrow("isUse")));
        state.setState(cursor.getString(cursor.getColumnIndexOrThrow("State")));
        return state;
    }

    /**
     * 插入一条数据
     */
    @Override
    public long insertAData(Object printerTable) {
        // The argument must be a SerialPortPrintTable or the cast throws. The values mirror the
        // columns read by getSerialPortPrintTable, using the same name-to-setter pairs.
        open();
        SerialPortPrintTable dto = (SerialPortPrintTable) printerTable;
        long tol = 0;
        ContentValues values = new ContentValues();
        values.put("Code", dto.getCode());
        values.put("name", dto.getPrinterName());
        values.put("deviceName", dto.getDeviceName());
        values.put("host", dto.getHost());
        values.put("kind", dto.getPrintKind());
        values.put("baudrate", dto.getBaudrate());
        values.put("databit", dto.getDatabit());
        values.put("parity", dto.getParity());
        values.put("stopbit", dto.getStopbit());
        values.put("flowbit", dto.getFlowbit());
        values.put("type", dto.getPaperType());
        values.put("format", dto.getPaperFormat());
        values.put("outSale", dto.getOutNum());
        values.put("inSale", dto.getInNum());
        values.put("UseOutSale", dto.getUseOutSale());
        values.put("UseInSale", dto.getUseInSale());
        values.put("State", dto.getState());
        values.put("isUse", dto.getIsUse());
        values.put("BillPrint", dto.getBillPrint());
        values.put("UseBillPrint", dto.getUseBillPrint());
        values.put("ChangeWaiterNum", dto.getChangeWaiterNum());
        values.put("UseChangeWaiter", dto.getUseChangeWaiter());
        values.put("GetGoodsNum", dto.getGetGoodsNum());
        values.put("UseGetGoods", dto.getUseGetGoods());
        values.put("MemMonNum", dto.getMemMonNum());
        values.put("UseMemMon", dto.getUseMemMon());

        // tol becomes the new row ID, or -1 if SQLite rejects the insert.
        tol = mDb.insert("SerialPortPrintTable", null, values);
        closeclose();
        return tol;
    }

    /**
     * 未实现，始终返回 false
     */
    @Override
    public boolean deleteAData(Object code) {
        return false;
    }

    /**
     * 未实现，始终返回 false
     */
    @Override
    public boolean updateAData(Object printerTable) {
        return false;
    }


    /***
     *  制造单号code
     **/
    public String autoCode() {
        // The next code is the highest numeric code plus one, zero-padded to two digits: "04"
        // gives "05", and "99" gives "100". Unlike the other lookups, this method does not call
        // open() first.
        Cursor cursor = mDb.rawQuery("select max(cast(Code as integer)) from SerialPortPrintTable", null);
        cursor.moveToFirst();
        // On an empty table, max() still yields one row holding NULL, so curcode is null and the
        // first code is "01". SQLite casts a non-numeric Code to 0, so such codes do not raise the
        // maximum.
        String curcode = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0)));
        int temCode = (curcode == null ? 0 : Integer.parseInt(curcode)) + 1;
        String strCode = String.format(Locale.getDefault(), "%02d", temCode);
        cursor.close();
        return strCode;
    }

    /**
     * Unlike selectAData, this lookup ignores State, so it also finds disconnected printers. When
     * nothing matches, it returns an empty object; when several rows match, it returns the last.
     */
    public SerialPortPrintTable getSerialPrinterByCode(String Code) {
        Cursor cursor = null;
        SerialPortPrintTable dto;
        try {
            cursor = mDb.rawQuery("select * from SerialPortPrintTable where  Code=?", new String[]{Code});
            dto = new SerialPortPrintTable();
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    dto = getSerialPortPrintTable(cursor);
                }
            }
        } finally {
            if (cursor != null) {
                // The cursor is closed in the finally block, so the mapper throwing on a missing
                // column still releases it.
                cursor.close();
            }

        }
        return dto;
    }

    /**
     * The argument order must match the placeholders: name, then the port written into host,
     * baudrate and type bound as text, the connection flag as "true" or "false", and the code for
     * the WHERE clause. SQLite column names are case-insensitive, so code matches the Code column.
     */
    public void updateSerial(Printer printer) {
        String[] args = new String[]{
                printer.getName(), printer.getPort(), String.valueOf(printer.getBaudrate()), String.valueOf(printer.getType()),
                printer.isConnect() ? "true" : "false", printer.getCode()};
        mDb.execSQL("update SerialPortPrintTable set name=?,  host=?, baudrate=?, type=?,State=? where code=?", args);
    }


    /**
     * Returns false for every code and never queries the table.
     */
    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
