/*
 * Keeps USB printer settings in printer_usb and reads them back joined with the printer table.
 * genPScheme maps each row into a Printer holding both the USB fields and the general printer
 * fields. Writes cover five columns taken from a PrinterUsb. Queries select by USB row id, by
 * printer id, by paper type, or by the device identity used to spot duplicates. These methods use
 * the inherited mDb without opening or closing it, and close each cursor in a finally block.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterUsb;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Class desc: Usb打印机表操作类
 */
public class PrinterUsbDB extends BaseDB implements BaseDB.BaseDBInterface {
    public PrinterUsbDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object parameter) {
        // Any other argument type throws ClassCastException. The id column is left to the
        // database, and insert returns the new row id, or -1 on failure.
        PrinterUsb printerUsb = (PrinterUsb) parameter;
        ContentValues values = new ContentValues();
        values.put("printer_id", printerUsb.getPrinter_id());
        values.put("paper_width", printerUsb.getPaper_width());
        values.put("left_margin", printerUsb.getLeft_margin());
        values.put("bottom_blank_line", printerUsb.getBottom_blank_line());
        values.put("usb_device", printerUsb.getUsb_device());
        return mDb.insert("printer_usb", null, values);
    }

    @Override
    public Object selectAData(Object parameter) {
        Cursor cursor = null;
        String[] params = new String[1];
        // The lookup is by printer_usb.id, passed as a String. It gives null when no row matches;
        // otherwise only the first row is mapped.
        params[0] = (String) parameter;
        try {
            // pn is listed first in the select list, so column 0, which genPScheme reads as the
            // id, belongs to printer_usb.
            String sql = "select pn.*,p.* from printer_usb pn left join printer p on pn.printer_id = p.id where pn.id=? ";
            cursor = mDb.rawQuery(sql, params);
            if (cursor == null) return null;
            cursor.moveToFirst();
            if (cursor.isAfterLast()) return null;

            return genPScheme(cursor);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    /**
     * 获取所有usb打印机
     *
     * @return Printer集合
     */
    public List<Printer> selectAllEnableData() {
        List<Printer> schemeList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select pn.*,p.* from printer_usb pn left join printer p on pn.printer_id = p.id";
            cursor = mDb.rawQuery(sql, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Printer p = genPScheme(cursor);
                    // Every USB printer row is returned, enabled or not. Each one triggers a
                    // separate CashierFunc call that attaches the scheme name for its printer_id.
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
            // The filter is on printer.id, so USB rows with no linked printer drop out. The loop
            // leaves the last matching row in printer, and null is returned when none match.
            String sql = "select * from printer_usb pn left join printer p on pn.printer_id = p.id" +
                    " where p.id = ?";
            cursor = mDb.rawQuery(sql, params);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    printer = genPScheme(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return printer;
    }

    /**
     * 根据纸张类型读取打印机
     *
     * @param paperType 纸张类型
     * @return Printer集合
     */
    public List<Printer> selectPrinterByPaperType(int paperType) {
        List<Printer> printerList = new ArrayList<>();
        Cursor cursor = null;
        String[] params = new String[1];
        // The int is bound as its decimal string and compared with the printer table's paper_type
        // column. An empty list comes back when nothing matches.
        params[0] = String.valueOf(paperType);
        try {
            String sql = "select * from printer_usb pn left join printer p on pn.printer_id = p.id" +
                    " where p.paper_type = ?";
            cursor = mDb.rawQuery(sql, params);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    printerList.add(genPScheme(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return printerList;
    }

    /**
     * 查重usb（设备名,序列号,制造商,型号）
     *
     * @param usbDevice    设备名
     * @param serialNumber 序列号
     * @param manufacturer 制造商
     * @param modeName     型号名
     * @return 条件全部相同的打印机集合
     */
    public List<Printer> checkRepetition(String usbDevice, String serialNumber, String manufacturer, String
            modeName) {
        String mModeName = modeName;
        String mManufacturer = manufacturer;
        String mSerialNumber = serialNumber;
        String mUsbDevice = usbDevice;
        // Bound query arguments may not be null, so model name, manufacturer and serial number
        // values that BaseUtil.isNull flags become empty strings. Such a value then matches only
        // rows that store an empty string, not NULL. usbDevice is passed through as given.
        if (BaseUtil.isNull(mModeName)) {
            mModeName = "";
        }
        if (BaseUtil.isNull(mManufacturer)) {
            mManufacturer = "";
        }
        if (BaseUtil.isNull(mSerialNumber)) {
            mSerialNumber = "";
        }
        List<Printer> printerList = new ArrayList<>();
        Cursor cursor = null;
        String[] params = new String[]{mUsbDevice, mSerialNumber, mManufacturer, mModeName};
        try {
            // A row is a duplicate only when all four values are equal: the device name from
            // printer_usb, and the serial number, manufacturer and model name from printer.
            String sql = "select * from printer_usb pn left join printer p on pn.printer_id = p.id"
                    + " where pn.usb_device = ? and p.serial_number = ? and "
                    + "p.manufacturer = ? and p.model_name = ?";
            cursor = mDb.rawQuery(sql, params);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    printerList.add(genPScheme(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return printerList;
    }

    @Override
    public boolean updateAData(Object parameter) {
        PrinterUsb printerUsb = (PrinterUsb) parameter;
        ContentValues values = new ContentValues();
        values.put("printer_id", printerUsb.getPrinter_id());
        values.put("paper_width", printerUsb.getPaper_width());
        values.put("left_margin", printerUsb.getLeft_margin());
        values.put("bottom_blank_line", printerUsb.getBottom_blank_line());
        values.put("usb_device", printerUsb.getUsb_device());
        // Updates the row whose id equals getId(), and returns true however many rows changed.
        mDb.update("printer_usb", values, "id = ?", new String[]{printerUsb.getId() + ""});
        return true;
    }

    /**
     * 将联合查询结果转换为打印机类
     */
    private Printer genPScheme(Cursor cursor) {
        Printer printerUsb = new Printer();
        //Entity.id  联合查询成功后id是Table.id  不是Entity.id
        printerUsb.setId(cursor.getInt(0));
        printerUsb.setPrinter_id(cursor.getInt(cursor.getColumnIndexOrThrow("printer_id")));
        printerUsb.setPaper_width(cursor.getInt(cursor.getColumnIndexOrThrow("paper_width")));
        printerUsb.setLeft_margin(cursor.getInt(cursor.getColumnIndexOrThrow("left_margin")));
        printerUsb.setBottom_blank_line(cursor.getInt(cursor.getColumnIndexOrThrow("bottom_blank_line")));
        printerUsb.setUsb_device(cursor.getString(cursor.getColumnIndexOrThrow("usb_device")));
        // These and the following columns come from the printer table. They are NULL for a USB row
        // whose printer_id has no match.
        printerUsb.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        printerUsb.setType_id(cursor.getInt(cursor.getColumnIndexOrThrow("type_id")));
        printerUsb.setModel_name(cursor.getString(cursor.getColumnIndexOrThrow("model_name")));
        printerUsb.setManufacturer(cursor.getString(cursor.getColumnIndexOrThrow("manufacturer")));
        printerUsb.setSerial_number(cursor.getString(cursor.getColumnIndexOrThrow("serial_number")));
        printerUsb.setPaper_type(cursor.getInt(cursor.getColumnIndexOrThrow("paper_type")));
        printerUsb.setConnect_state(cursor.getInt(cursor.getColumnIndexOrThrow("connect_state")));
        printerUsb.setEnabled(cursor.getInt(cursor.getColumnIndexOrThrow("enabled")));
        // Unlike the serial mapper, this one also reads label_manufacture, so the joined result
        // must contain that column or getColumnIndexOrThrow throws IllegalArgumentException.
        printerUsb.setLabel_manufacture(cursor.getInt(cursor.getColumnIndexOrThrow("label_manufacture")));
        return printerUsb;
    }

    public boolean deleteOneData(String id) {
        String sql = "delete from printer_usb where id = ? ";


        // Appending an empty string turns a null id into the text "null" instead of binding null.
        // True is returned whatever the delete affects.
        mDb.execSQL(sql, new String[]{id + ""});
        return true;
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
