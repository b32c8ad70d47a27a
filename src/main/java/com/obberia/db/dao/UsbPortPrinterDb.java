/*
 * Persists USB printer settings in the usb_printer table, keyed by a text code. autoCode derives
 * the next code from the highest numeric code present, and insert stores a full setting under it.
 * update changes only the name and paper type, and delete removes by code. Readers either fetch
 * one setting by code or list every setting whose enable column is 0.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.bean.Printer;
import com.obberia.db.entity.UsbPrinterSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *  打印机设置
 */
public class UsbPortPrinterDb extends BaseDB{

    public UsbPortPrinterDb(Context context) {
        super(context);
    }

    /**
     * 添加打印机设置
     */
    public void insert(UsbPrinterSetting usbPrinterSetting) {
        // The insert result is discarded, so a caller cannot tell from this method whether the row
        // was stored.
        ContentValues cv = new ContentValues();
        cv.put("code", usbPrinterSetting.getCode());
        cv.put("name", usbPrinterSetting.getName());
        cv.put("vendorid", usbPrinterSetting.getVendorId());
        cv.put("productid", usbPrinterSetting.getProductId());
        cv.put("usb_device_name", usbPrinterSetting.getUsbDeviceName());
        cv.put("enable", usbPrinterSetting.getEnable());
        cv.put("paper_type", usbPrinterSetting.getPaperType());
        cv.put("serial_number", usbPrinterSetting.getSerialNumber());
        cv.put("manufacturer_name", usbPrinterSetting.getmManufacturerName());
        cv.put("product_name", usbPrinterSetting.getmProductName());
        mDb.insert("usb_printer", null, cv);
    }

    /**
     * 删除打印机设置
     */
    public void delete(String code){
        //要删除的行 取值为可选“WHERE col1 = ? AND col2 = ? ”
        String whereClause = "code = ?";
        //要删除行参数 取值为可选“value1”,“value2”
        String[] whereArgs = {code};
        // Removes every row carrying this code; nothing happens when no row matches.
        mDb.delete("usb_printer", whereClause, whereArgs);
    }

    /**
     * 更新打印机设置
     */
    public void update(Printer mPrinter){
        // Only name and paper_type change. args follow the placeholder order, with code last, and
        // the paper type is bound as text, so 2 is passed as "2".
        String sql = "update usb_printer set  name=?, paper_type=? where code=?"; //更新打印机信息
        Object[] args={mPrinter.getName(),mPrinter.getPaperType()+"",mPrinter.getCode(), };
        mDb.execSQL(sql,args);
    }

    /**
     * 根据打印机编码查询设置
     */
    public UsbPrinterSetting getUsbPrinterByCode(String code) {
        String sql = "select * "
                + " from usb_printer where code = ?";
        // The entity is created before the query, so a non-null object comes back even when no row
        // matches, holding only default field values. If several rows share the code, each
        // overwrites the fields and the last one read wins.
        UsbPrinterSetting tableEntity = new UsbPrinterSetting();
        Cursor c = null;
        try {
            c = mDb.rawQuery(sql, new String[]{code});
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    tableEntity.setCode(c.getString(c.getColumnIndex("code")));
                    tableEntity.setEnable(c.getInt(c.getColumnIndex("enable")));
                    tableEntity.setName(c.getString(c.getColumnIndex("name")));
                    tableEntity.setPaperType(c.getInt(c.getColumnIndex("paper_type")));
                    tableEntity.setProductId(c.getInt(c.getColumnIndex("productid")));
                    tableEntity.setVendorId(c.getInt(c.getColumnIndex("vendorid")));
                    tableEntity.setUsbDeviceName(c.getString(c.getColumnIndex("usb_device_name")));
                    tableEntity.setSerialNumber(c.getString(c.getColumnIndex("serial_number")));
                    tableEntity.setmManufacturerName(c.getString(c.getColumnIndex("manufacturer_name")));
                    tableEntity.setmProductName(c.getString(c.getColumnIndex("product_name")));
                    c.moveToNext();
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tableEntity;
    }

    /**
     * 查询可用的设置信息
     *
     * @return List<UsbPrinterSetting>
     */
    public List<UsbPrinterSetting> selectAllEnableData() {
        // Only rows whose enable column equals 0 are returned, and the list is empty, not null,
        // when none match.
        String sql = "select * "
                + " from usb_printer where enable = 0";//查询库中可用

        List<UsbPrinterSetting> tableEntities = null;
        Cursor c = null;
        try {
            c = mDb.rawQuery(sql, new String[]{});
            tableEntities = new ArrayList<>();
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    UsbPrinterSetting tableEntity = new UsbPrinterSetting();
                    tableEntity.setCode(c.getString(c.getColumnIndex("code")));
                    tableEntity.setEnable(c.getInt(c.getColumnIndex("enable")));
                    tableEntity.setName(c.getString(c.getColumnIndex("name")));
                    tableEntity.setPaperType(c.getInt(c.getColumnIndex("paper_type")));
                    tableEntity.setProductId(c.getInt(c.getColumnIndex("productid")));
                    tableEntity.setVendorId(c.getInt(c.getColumnIndex("vendorid")));
                    tableEntity.setUsbDeviceName(c.getString(c.getColumnIndex("usb_device_name")));
                    tableEntity.setSerialNumber(c.getString(c.getColumnIndex("serial_number")));
                    tableEntity.setmManufacturerName(c.getString(c.getColumnIndex("manufacturer_name")));
                    tableEntity.setmProductName(c.getString(c.getColumnIndex("product_name")));
                    tableEntities.add(tableEntity);
                    c.moveToNext();
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tableEntities;
    }

    /**
     * 生成打印机编码
     */
    public String autoCode() {
        String code;
        // The code is the highest existing numeric code plus one, padded to at least two digits.
        // A highest code of "03" gives "04", and "99" gives "100", since %02d only sets a minimum width.
        String sql = "select ifnull(max(cast(code as integer)), 0) from usb_printer";
        Cursor c = null;
        try {
            c = mDb.rawQuery(sql, null);
            c.moveToFirst();
            // The aggregate always returns exactly one row, so moveToFirst lands on a row even when the
            // table is empty. The value is read as text and parsed.
            String num = c.getString(c.getColumnIndex(c.getColumnName(0)));
            code = String.format(Locale.getDefault(),"%02d",Integer.parseInt(num) + 1);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return code;
    }

}
