/*
 * Records give_reason rows, each tying a sale detail id to a reason text, an operator, goods and
 * category names and a time in milliseconds, and reads them back as GiveReason objects.
 * insertAData maps the entity to columns, and all three reads share generateGiveReason to map a
 * cursor row back, so the column names used in the two directions must stay in step. Rows can be
 * listed all at once, looked up by sale detail id, or filtered by an inclusive time range.
 * deleteAll removes every row with a positive sale detail id.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.GiveReason;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GiveReasonDB extends BaseDB implements BaseDB.BaseDBInterface {

    public GiveReasonDB(Context context) {
        super(context);

    }

    @Override
    public long insertAData(Object obj) {
        // The cast is unchecked. No id column is written; only these six values are stored.
        GiveReason entity = (GiveReason) obj;
        ContentValues values = new ContentValues();
        values.put("sale_detail_id", entity.getSale_detail_id());
        values.put("give_reason", entity.getGive_reason());
        values.put("operator", entity.getOperator());
        values.put("goods_name", entity.getGiveGoodsName());
        values.put("category_name", entity.getCategoryName());
        values.put("time", entity.getGiveTimeMills());

        return mDb.insert("give_reason", null, values);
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
            // Reads every row with no filter; an empty table returns an empty list rather than
            // null.
            cursor = mDb.rawQuery("select * from give_reason", new String[]{});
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
     * Returns the last row read whose sale_detail_id equals id, or null when none match. The id is
     * bound as a string parameter.
     */
    public Object selectADataById(String id) {
        GiveReason reason = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from give_reason where sale_detail_id = ?", new String[]{id});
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
            // Both bounds are inclusive: a row is kept when before <= time <= after, so a before
            // greater than after yields an empty list. Example: before 1000 and after 2000 keep
            // times 1000 and 2000 and drop 2001.
            String sql = "select * from give_reason  where  ? <= time AND ? >= time";
            cursor = mDb.rawQuery(sql, new String[]{String.valueOf(before), String.valueOf(after)});
            if (cursor != null) {
                int index = 1;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GiveReason giveReason = generateGiveReason(cursor);
                    // The id is not read from the table. Rows are numbered 1, 2, 3 in the order
                    // the cursor returns them, so the ids are positions in this result, not stored
                    // values.
                    giveReason.setId(index++);
                    list.add(giveReason);
                    cursor.moveToNext();
                }
            }
            // The return sits inside the try, so the finally block closes the cursor after the
            // list is complete.
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Shared row mapper. The cursor must already be on a valid row. It copies six columns and
     * leaves id unset.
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
        // Only rows with sale_detail_id greater than 0 are deleted; rows with 0 or a negative
        // value remain.
        String whereClause = "sale_detail_id > ?";
        String[] whereArgs = {"0"};
        LogUtil.I("give_reason" + "删除行数:" + mDb.delete("give_reason", whereClause, whereArgs));
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

}
