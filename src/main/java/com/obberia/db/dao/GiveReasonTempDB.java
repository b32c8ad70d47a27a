/*
 * Keeps GiveReason records in the give_reason_temp table, using the same column mapping and query
 * shapes as GiveReasonDB uses for give_reason. Entities go in through insertAData and come back
 * through generateGiveReason. They can be read all at once, by sale detail id, or within an
 * inclusive time window whose results are numbered from 1. deleteAll removes the rows with a
 * positive sale detail id.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.GiveReason;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GiveReasonTempDB extends BaseDB implements BaseDB.BaseDBInterface {

    public GiveReasonTempDB(Context context) {
        super(context);

    }

    @Override
    public long insertAData(Object obj) {
        // The cast is unchecked. Six columns are written and no id, matching the give_reason
        // layout, so one GiveReason can be stored in either table.
        GiveReason entity = (GiveReason) obj;
        ContentValues values = new ContentValues();
        values.put("sale_detail_id", entity.getSale_detail_id());
        values.put("give_reason", entity.getGive_reason());
        values.put("operator", entity.getOperator());
        values.put("goods_name", entity.getGiveGoodsName());
        values.put("category_name", entity.getCategoryName());
        values.put("time", entity.getGiveTimeMills());

        return mDb.insert("give_reason_temp", null, values);
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }


    @Override
    public boolean updateAData(Object obj) {
        return false;
    }

    @Override
    public boolean deleteAData(Object obj) {
        return false;
    }

    @Override
    public Object selectAllData() {
        GiveReason reason;
        List<GiveReason> list;
        Cursor cursor = null;
        try {
            // Lists every row of the temp table in cursor order; the list is empty, not null, when
            // the table has no rows.
            cursor = mDb.rawQuery("select * from give_reason_temp", new String[]{});
            list = new ArrayList<>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    reason = generateGiveReason(cursor);
                    list.add(reason);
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

    /**
     * If more than one row carries this sale_detail_id, each pass replaces reason, so the last one
     * read is returned; null means no match.
     */
    public Object selectADataById(String id) {
        GiveReason reason = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from give_reason_temp where sale_detail_id = ?", new String[]{id});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    reason = generateGiveReason(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return reason;
    }

    public List<GiveReason> selectSomeData(long before, long after) {
        Cursor cursor = null;
        try {
            List<GiveReason> list = new ArrayList<>();
            // Keeps rows with time between before and after, both ends included. Example: before
            // 500 and after 500 return only rows stamped exactly 500.
            String sql = "select * from give_reason_temp  where  ? <= time AND ? >= time";
            cursor = mDb.rawQuery(sql, new String[]{String.valueOf(before), String.valueOf(after)});
            if (cursor != null) {
                int index = 1;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GiveReason giveReason = generateGiveReason(cursor);
                    // Numbering restarts at 1 on every call, so the same row can get a different
                    // id in two windows.
                    giveReason.setId(index++);
                    list.add(giveReason);
                    cursor.moveToNext();
                }
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the six stored columns of the current row into a new GiveReason; the column names must
     * match those written in insertAData.
     */
    private GiveReason generateGiveReason(Cursor cursor) {
        GiveReason reason = new GiveReason();
        reason.setSale_detail_id(cursor.getInt(cursor.getColumnIndexOrThrow("sale_detail_id")));
        reason.setGive_reason(cursor.getString(cursor.getColumnIndexOrThrow("give_reason")));
        reason.setOperator(cursor.getString(cursor.getColumnIndexOrThrow("operator")));
        reason.setCategoryName(cursor.getString(cursor.getColumnIndexOrThrow("category_name")));
        reason.setGiveGoodsName(cursor.getString(cursor.getColumnIndexOrThrow("goods_name")));
        reason.setGiveTimeMills(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
        return reason;
    }

    public void deleteAll() {
        // A row whose sale_detail_id is 0 or below survives this delete; the count logged is the
        // value mDb.delete returns.
        String whereClause = "sale_detail_id > ?";
        String[] whereArgs = {"0"};
        LogUtil.I("give_reason_temp" + "删除行数:" + mDb.delete("give_reason_temp", whereClause, whereArgs));
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

}
