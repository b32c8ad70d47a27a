/*
 * Keeps the LED serial settings in the led table as one set of values: insert adds a row, select
 * reads them back into a LedParam, and update rewrites them.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.LedParam;

public class LedDB extends BaseDB {

    public LedDB(Context context) {
        super(context);
    }

    /**
     * 插入
     *
     * @param led LED 参数
     */
    public long insert(LedParam led) {
        ContentValues values = new ContentValues();
        values.put("led_index", led.getLedIndex());
        values.put("serial_index", led.getSerialIndex());
        values.put("serial_port", led.getSerialPort());
        values.put("badurate_index", led.getBadurateIndex());
        values.put("badurate", led.getBadurate());
        // Returns the new row id, or -1 if SQLiteDatabase.insert fails.
        return mDb.insert("led", null, values);
    }

    /**
     * 查询
     *
     * @return LED 参数，没有时返回 null
     */
    public LedParam select() {
        Cursor cur = null;
        LedParam led = null;
        try {
            cur = mDb.rawQuery("select * from led", new String[]{});
            if (cur != null) {
                cur.moveToFirst();
                // Each row overwrites led, so with several rows the last one read is returned; an
                // empty table gives null.
                while (!cur.isAfterLast()) {
                    led = new LedParam();
                    led.setLedIndex(cur.getInt(cur.getColumnIndexOrThrow("led_index")));
                    led.setSerialIndex(cur.getInt(cur.getColumnIndexOrThrow("serial_index")));
                    led.setSerialPort(cur.getString(cur.getColumnIndexOrThrow("serial_port")));
                    led.setBadurateIndex(cur.getInt(cur.getColumnIndexOrThrow("badurate_index")));
                    led.setBadurate(cur.getInt(cur.getColumnIndexOrThrow("badurate")));
                    cur.moveToNext();
                }
            }
            return led;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * 更新
     *
     * @param led LED 参数
     */
    public void update(LedParam led) {
        // The numbers are bound as strings, in the same order as the placeholders below.
        Object[] args = {led.getLedIndex() + "", led.getSerialIndex() + "", led.getSerialPort(),
                led.getBadurateIndex() + "", led.getBadurate() + ""};

        // There is no where clause, so every row in led gets these values; on an empty table
        // nothing changes and no row is added.
        mDb.execSQL("update led set led_index=?, serial_index=?,serial_port=?,  badurate_index =?," +
                "badurate=?", args);
    }
}
