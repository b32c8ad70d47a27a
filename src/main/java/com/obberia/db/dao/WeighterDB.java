/*
 * Stores the weighing settings in the weighter table: scheme, serial port, badurate, unit and
 * mode. The settings are mapped to and from WeighterParam. None of the update methods has a WHERE
 * clause, so each one rewrites every row, and select returns the last row read. Because an update
 * changes nothing in an empty table, a row must be inserted before the update methods have any
 * effect.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.WeighterParam;

public class WeighterDB extends BaseDB {
    public WeighterDB(Context context) {
        super(context);
    }

    /**
     * 向数据库中添加一条数据
     *
     * @param data 称重参数
     * @return long 返回sqlite中生成的数据id
     */
    public long insert(WeighterParam data){
        ContentValues values = new ContentValues();
        values.put("scheme_index",data.getSchemeIndex());
        values.put("scheme_name",data.getSchemeName());
        values.put("serial_index",data.getSerialIndex());
        values.put("serial_port",data.getSerialPort());
        values.put("badurate_index",data.getBadurateIndex());
        values.put("badurate",data.getBadurate());
        values.put("weighter_unit",data.getWeighterUnit());
        values.put("weigh_mode",data.getWeighMode());

        // The result is the new row id, or -1 on failure. Calling this again adds a second row
        // rather than replacing the first.
        return mDb.insert("weighter",null,values);
    }

    public WeighterParam select(){
        // Stays null when the table is empty. With several rows, each pass overwrites data, so the
        // last row read wins.
        WeighterParam data = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from weighter",new String[0]);

            if (cursor!=null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    data = new WeighterParam();
                    data.setSchemeIndex(cursor.getInt(cursor.getColumnIndexOrThrow("scheme_index")));
                    data.setSchemeName(cursor.getString(cursor.getColumnIndexOrThrow("scheme_name")));
                    data.setSerialIndex(cursor.getInt(cursor.getColumnIndexOrThrow("serial_index")));
                    data.setSerialPort(cursor.getString(cursor.getColumnIndexOrThrow("serial_port")));
                    data.setBadurateIndex(cursor.getInt(cursor.getColumnIndexOrThrow("badurate_index")));
                    data.setBadurate(cursor.getInt(cursor.getColumnIndexOrThrow("badurate")));
                    data.setWeighMode(cursor.getInt(cursor.getColumnIndexOrThrow("weigh_mode")));
                    data.setWeighterUnit(cursor.getInt(cursor.getColumnIndexOrThrow("weighter_unit")));
                    cursor.moveToNext();
                }
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return data;
    }

    public void update(WeighterParam data){
        // The array order must match the placeholder order in the SQL below. weigh_mode sits at
        // index 6 and weighter_unit at 7, the reverse of their order in insert.
        String[] args = new String[8];
        args[0] = data.getSchemeIndex()+"";
        args[1] = data.getSchemeName();
        args[2] = data.getSerialIndex()+"";
        args[3] = data.getSerialPort();
        args[4] = data.getBadurateIndex()+"";
        args[5] = data.getBadurate()+"";
        args[6] = data.getWeighMode() + "";
        args[7] = data.getWeighterUnit() + "";
        // With no WHERE clause, every row in weighter gets these values.
        mDb.execSQL("update weighter set scheme_index=?, scheme_name=?, serial_index=?,serial_port=?,  badurate_index =?,badurate=?,weigh_mode=?,weighter_unit=?", args);
    }

    /**
     * 更新称重单位
     * @param unit 单位
     */
    public void updateUnit(int unit){
        String[] args = new String[1];
        args[0] = unit+"";
        // Changes only weighter_unit, on every row, and leaves the other settings as they were.
        mDb.execSQL("update weighter set weighter_unit=?",args);
    }

    /**
     * 修改称重方式
     * @param mode 称重方式
     */
    public void updateWeiMode(int mode){
        String[] args = new String[1];
        args[0] = mode+"";
        // Like updateUnit, this applies to every row and changes only weigh_mode.
        mDb.execSQL("update weighter set weigh_mode=?",args);
    }
}
