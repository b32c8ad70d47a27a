/*
 * Keeps the list of added Bluetooth printers in the bluetooth_printer table, where each printer is
 * identified by its string code. autoCode computes the next code from the stored ones, and insert
 * writes a new entity. select and selectPrinterByCode map rows back into BluetoothPrinterEntity
 * objects, while update and del find their row by code. The connect flag is stored as the integer
 * 1 or 0 and read back as true only when it equals 1.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.bean.Printer;
import com.obberia.db.entity.BluetoothPrinterEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 已添加蓝牙打印机Data Access Object
 */
public class BluetoothPrinterDb extends BaseDB {

    public BluetoothPrinterDb(Context context) {
        super(context);
    }

    /**
     * 添加蓝牙
     */
    public long insert(BluetoothPrinterEntity entity){
        ContentValues cv = new ContentValues();
        cv.put("code",entity.getCode());
        cv.put("name",entity.getpName());
        cv.put("macaddress",entity.getMacAddress());
        cv.put("pin_code",entity.getPinCode());
        cv.put("paper_type",entity.getPaperType());
        // True is stored as 1 and false as 0; select turns any stored value other than 1 back into
        // false.
        cv.put("connect",entity.isConnect()?1:0);
        cv.put("bz1",entity.getBz1());
        cv.put("bz2",entity.getBz2());
        cv.put("bz3",entity.getBz3());
        cv.put("bz4",entity.getBz4());
        return mDb.insert("bluetooth_printer",null,cv);
    }

    //查询
    public List<BluetoothPrinterEntity> select() {
        List<BluetoothPrinterEntity> bluetoothPrinterEntityList;
        Cursor cursor = null;
        try {
            bluetoothPrinterEntityList = new ArrayList<>();
            String sql = "select * from bluetooth_printer";
            cursor = mDb.rawQuery(sql,new String[]{});
            if (cursor!=null){
                // With no rows the loop body never runs and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    BluetoothPrinterEntity bluetoothPrinterEntity = new BluetoothPrinterEntity();
                    bluetoothPrinterEntity.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                    bluetoothPrinterEntity.setpName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    bluetoothPrinterEntity.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("macaddress")));
                    bluetoothPrinterEntity.setPinCode(cursor.getString(cursor.getColumnIndexOrThrow("pin_code")));
                    bluetoothPrinterEntity.setPaperType(cursor.getInt(cursor.getColumnIndexOrThrow("paper_type")));
                    bluetoothPrinterEntity.setConnect(cursor.getInt(cursor.getColumnIndexOrThrow("connect")) == 1);
                    bluetoothPrinterEntity.setBz1(cursor.getString(cursor.getColumnIndexOrThrow("bz1")));
                    bluetoothPrinterEntity.setBz2(cursor.getString(cursor.getColumnIndexOrThrow("bz2")));
                    bluetoothPrinterEntity.setBz3(cursor.getString(cursor.getColumnIndexOrThrow("bz3")));
                    bluetoothPrinterEntity.setBz4(cursor.getString(cursor.getColumnIndexOrThrow("bz4")));
                    bluetoothPrinterEntityList.add(bluetoothPrinterEntity);
                    cursor.moveToNext();
                }
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  bluetoothPrinterEntityList;
    }

    /**
     * 根据code查bluetooth_printer表
     */
    public BluetoothPrinterEntity selectPrinterByCode(String code){
        BluetoothPrinterEntity bluetoothPrinterEntity ;
        Cursor cursor = null;
        try {
            // The entity is created before the query, so a code with no row yields an empty entity
            // rather than null; if several rows share the code, each pass overwrites the same
            // object and the last row wins.
            bluetoothPrinterEntity = new BluetoothPrinterEntity();
            String sql = "select * from bluetooth_printer where code=?";
            cursor = mDb.rawQuery(sql, new String[]{code});
            if (cursor!=null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    bluetoothPrinterEntity.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                    bluetoothPrinterEntity.setpName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    bluetoothPrinterEntity.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("macaddress")));
                    bluetoothPrinterEntity.setPinCode(cursor.getString(cursor.getColumnIndexOrThrow("pin_code")));
                    bluetoothPrinterEntity.setPaperType(cursor.getInt(cursor.getColumnIndexOrThrow("paper_type")));
                    bluetoothPrinterEntity.setConnect(cursor.getInt(cursor.getColumnIndexOrThrow("connect")) == 1);
                    bluetoothPrinterEntity.setBz1(cursor.getString(cursor.getColumnIndexOrThrow("bz1")));
                    bluetoothPrinterEntity.setBz2(cursor.getString(cursor.getColumnIndexOrThrow("bz2")));
                    bluetoothPrinterEntity.setBz3(cursor.getString(cursor.getColumnIndexOrThrow("bz3")));
                    bluetoothPrinterEntity.setBz4(cursor.getString(cursor.getColumnIndexOrThrow("bz4")));
                    cursor.moveToNext();
                }
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bluetoothPrinterEntity;
    }

    /**
     * 按已有数量生成下一个两位编号
     */
    public String autoCode(){
        // The new code is the highest numeric code plus one, zero-padded to at least two digits.
        // With no rows it gives "01", after "09" it gives "10", and after "99" it gives "100".
        Cursor cursor = null;
        try{
            // ifnull turns the NULL that max gives on an empty table into 0, and the cast makes
            // the comparison numeric, so with codes 9 and 10 the maximum is 10, where text
            // ordering would pick 9.
            String sql = "select ifnull(max(cast(code as integer)), 0) from bluetooth_printer";
            cursor = mDb.rawQuery(sql,null);
            // An aggregate query without grouping yields exactly one row, so the cursor is moved
            // straight to it.
            cursor.moveToFirst();
            // The aggregate is the only column. Its text value is parsed back into an int.
            String index = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0)));
            int count = Integer.parseInt(index);
            return  String.format(Locale.getDefault(), "%02d", count + 1);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    //通过code删除对应的蓝牙打印机
    public void del(String code){
        // Removes every row with this code; nothing changes if none match.
        mDb.execSQL("delete from bluetooth_printer where code =? ", new String[]{code});
    }
    //更新蓝牙打印机信息
    public void update(Printer printer){
        // Only paper_type, name, macaddress and connect are rewritten; pin_code and bz1 to bz4
        // keep their stored values.
        String sql = "update bluetooth_printer set paper_type =?, name=?, macaddress=?,  connect=? where code=?";
        // The array order must follow the placeholders, with the code last for the where clause;
        // the Printer's port is the value stored as macaddress.
        String[] args = {String.valueOf(printer.getPaperType()),printer.getName(),printer.getPort(), printer.isConnect() ? "1":"0", printer.getCode()};
        mDb.execSQL(sql, args);
    }
}
