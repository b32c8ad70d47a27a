/*
 * Stores sale-return reason records in the local retreat_resaon_temp table and reads them back as
 * RetreatReason objects, either all at once or within a millisecond time window. The insert and
 * both selects share the column set that generateRReason maps, so a column renamed in one place
 * must be renamed in the other. No method here calls open or close on the database handle mDb from
 * BaseDB. The update, single-delete, single-select and code-check methods are stubs that return
 * false or null.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.RetreatReason;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RetreatReasonTempDB extends BaseDB implements BaseDB.BaseDBInterface {
    public RetreatReasonTempDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object object) {
        RetreatReason rReason = (RetreatReason) object;
        ContentValues values = new ContentValues();
        values.put("sale_code", rReason.getSale_code());
        values.put("retreat_reason", rReason.getRetreat_reason());
        values.put("operator", rReason.getOperator());
        values.put("goods_name", rReason.getGoodsName());
        // A null category is stored as an empty string, so rows read back through generateRReason
        // carry "" rather than null for it.
        values.put("category_name", rReason.getCategoryName() != null ? rReason.getCategoryName() : "");
        // time holds the millisecond value that selectRetreatDataByTime filters on, while
        // time_format is the text that deleteByTime parses with SQLite's date().
        values.put("time", rReason.getRetreatTimeMills());
        values.put("time_format", rReason.getFormatTime());
        return mDb.insert("retreat_resaon_temp", null, values);
    }


    @Override
    public boolean deleteAData(Object object) {
        return false;
    }

    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    @Override
    public Object selectAllData() {
        List<RetreatReason> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from retreat_resaon_temp ", new String[]{});
            if (cursor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // is skipped and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.add(generateRReason(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    public List<RetreatReason> selectRetreatDataByTime(long startTime, long endTime) {
        List<RetreatReason> result = new ArrayList<>();
        Cursor cursor = null;
        try {

            // Both bounds are inclusive: startTime 1000 and endTime 2000 match rows whose time is
            // 1000 through 2000.
            cursor = mDb.rawQuery("select * from retreat_resaon_temp where  ? <= time AND ? >= time ", new String[]{String.valueOf(startTime), String.valueOf(endTime)});
            if (cursor != null) {
                cursor.moveToFirst();
                // Ids are renumbered in the order the cursor yields rows, because generateRReason
                // never reads a stored id; three matches get ids 1, 2 and 3.
                int i = 1;
                while (!cursor.isAfterLast()) {
                    RetreatReason rReason = generateRReason(cursor);
                    rReason.setId(i);
                    result.add(rReason);
                    i++;
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * Maps the current cursor row to a new RetreatReason; getColumnIndexOrThrow raises
     * IllegalArgumentException if the result lacks one of these columns.
     */
    private RetreatReason generateRReason(Cursor cursor) {
        RetreatReason rReason = new RetreatReason();
        rReason.setSale_code(cursor.getString(cursor.getColumnIndexOrThrow("sale_code")));
        rReason.setRetreat_reason(cursor.getString(cursor.getColumnIndexOrThrow("retreat_reason")));
        rReason.setOperator(cursor.getString(cursor.getColumnIndexOrThrow("operator")));
        rReason.setCategoryName(cursor.getString(cursor.getColumnIndexOrThrow("category_name")));
        rReason.setGoodsName(cursor.getString(cursor.getColumnIndexOrThrow("goods_name")));
        rReason.setRetreatTimeMills(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
        rReason.setFormatTime(cursor.getString(cursor.getColumnIndexOrThrow("time_format")));
        return rReason;

    }

    public void deleteByTime(String amount, String type) {

        // the date modifier (e.g. "-7 day") is bound as an argument instead of formatted into the SQL
        String sql = "date(time_format)<date('now',?)";
        // With amount "7" and type "day" the modifier is "-7 day", so rows dated strictly before
        // the date seven days ago are removed; a time_format that SQLite cannot parse gives NULL,
        // and that row is kept.
        int result2 = mDb.delete("retreat_resaon_temp", sql, new String[]{"-" + amount + " " + type});
        LogUtil.I("retreat_resaon删除的行数：" + result2);
    }

    public void deleteAll() {
        // Removes only rows whose sale_code compares greater than the bound value "0"; the count
        // is logged.
        int result = mDb.delete("retreat_resaon_temp", "sale_code > ?", new String[]{"0"});
        LogUtil.I("retreat_resaon_temp删除行数:" + result);
    }

}
