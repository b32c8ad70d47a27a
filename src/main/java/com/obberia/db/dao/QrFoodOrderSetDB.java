/*
 * Persists the QR, app and POS ordering switches in the QrFoodOrderSet table and maps rows back
 * into QrFoodOrderSet objects. Booleans are written through ContentValues or execSQL arguments,
 * which SQLite stores as 1 or 0. generateData reads them back by comparing each column with 1, and
 * it is shared by selectAllData and getQrFoodOrderSetById. deleteAData clears the table, and
 * insertAData and updateAData write single rows keyed by id.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.QrFoodOrderSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码点餐基础设置
 *
 */
public class QrFoodOrderSetDB extends BaseDB implements BaseDB.BaseDBInterface {

    public QrFoodOrderSetDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object o) {
        // The argument must be a QrFoodOrderSet; the return value is the new row id, or -1 on
        // failure.
        QrFoodOrderSet data = (QrFoodOrderSet) o;
        ContentValues values = new ContentValues();
        values.put("id", data.getId());
        values.put("allowQrFoodOrder", data.isAllowQrFoodOrder());
        values.put("allowAppFoodOrder", data.isAllowAppFoodOrder());
        values.put("allowPosFoodOrder", data.isAllowPosFoodOrder());

        long pk = mDb.insert("QrFoodOrderSet", null, values);
        return pk;
    }

    @Override
    public boolean deleteAData(Object o) {
        // Clears every row and ignores the argument. The false return does not reflect whether the
        // delete happened.
        mDb.execSQL("delete from QrFoodOrderSet");
        return false;
    }

    @Override
    protected <E> void doInsertMuchData(List<E> entityList) {
        for (E e : entityList) {
            insertAData(e);
        }
    }

    @Override
    public Object selectAData(Object o) {
        return null;
    }

    @Override
    public Object selectAllData() {
        List<QrFoodOrderSet> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select *  from QrFoodOrderSet ", new String[0]);
            if (cursor != null) {
                cursor.moveToFirst();
                // An empty table yields an empty list, because moveToFirst leaves the cursor after
                // the last row.
                while (!cursor.isAfterLast()) {
                    QrFoodOrderSet temp = generateData(cursor);
                    list.add(temp);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    public QrFoodOrderSet getQrFoodOrderSetById(int id) {
        QrFoodOrderSet temp = null;
        Cursor cursor = null;
        try {
            // The last matching row wins; null is returned when no row has that id.
            cursor = mDb.rawQuery("select *  from QrFoodOrderSet where id = ? ", new String[]{id + ""});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    temp = generateData(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return temp;
    }

    private QrFoodOrderSet generateData(Cursor cursor) {
        QrFoodOrderSet temp = new QrFoodOrderSet();
        // id is read as text and parsed, so a null id throws NumberFormatException.
        temp.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
        // Any stored value other than 1 maps to false.
        temp.setAllowAppFoodOrder(cursor.getInt(cursor.getColumnIndexOrThrow("allowAppFoodOrder")) == 1);
        temp.setAllowQrFoodOrder(cursor.getInt(cursor.getColumnIndexOrThrow("allowQrFoodOrder")) == 1);
        temp.setAllowPosFoodOrder(cursor.getInt(cursor.getColumnIndexOrThrow("allowPosFoodOrder")) == 1);
        return temp;
    }

    @Override
    public boolean updateAData(Object o) {
        QrFoodOrderSet data = (QrFoodOrderSet) o;
        // The order must follow the SET placeholders (QR, POS, app), with id last for the WHERE
        // clause.
        Object[] param = {data.isAllowQrFoodOrder(), data.isAllowPosFoodOrder(), data.isAllowAppFoodOrder(), data.getId()};
        mDb.execSQL("update QrFoodOrderSet set " +
                "allowQrFoodOrder=?,allowPosFoodOrder=?, " +
                "allowAppFoodOrder=? " +
                "where id =?", param);
        return true;
    }
}
