/*
 * Stores give_back_reason rows and reads them back as GiveBackReason objects through the inherited
 * handle mDb. Inserts and updates write all nine columns, with the row identified by its id. The
 * two list reads return only rows whose is_deleted is 0, while getDataById returns a row whatever
 * its flag. A row can be marked by passing is_deleted 1 to updateAData, and deleteByTime later
 * removes every row carrying that mark. Each read opens a cursor, copies the row column by column
 * and closes the cursor in a finally block, even when a column lookup throws.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.GiveBackReason;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GiveBackReasonDB extends BaseDB implements BaseDB.BaseDBInterface {

    public GiveBackReasonDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object obj) {
        // The cast is unchecked, so any other object type raises ClassCastException. The id is
        // written explicitly rather than left for the database to assign. The result is whatever
        // mDb.insert reports; for Android's SQLiteDatabase that is the new row id or -1 on
        // failure.
        GiveBackReason reason = (GiveBackReason) obj;
        ContentValues values = new ContentValues();
        values.put("id", reason.getId());
        values.put("memo", reason.getMemo());
        values.put("type", reason.getType());
        values.put("reason", reason.getReason());
        values.put("create_by", reason.getCreate_by());
        values.put("create_at", reason.getCreate_at());
        values.put("last_update_by", reason.getLast_update_by());
        values.put("last_update_at", reason.getLast_update_at());
        values.put("is_deleted", reason.getIs_deleted());

        return mDb.insert("give_back_reason", null, values);
    }

    /**
     * Inserts the elements one at a time in list order through insertAData, so the same cast rule
     * applies to each element. The per-row insert results are discarded.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> mList) {
        for (int i = 0; i < mList.size(); i++) {
            insertAData(mList.get(i));
        }
    }

    /**
     * Returns the same List<GiveBackReason> of non-deleted rows that selectAllData builds.
     */
    @Override
    public Object selectAData(Object obj) {
        List<GiveBackReason> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from give_back_reason where is_deleted = 0 ";

            cursor = mDb.rawQuery(sql, new String[]{});
            if (cursor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GiveBackReason reason = new GiveBackReason();
                    // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks the
                    // named column; the finally block still closes the cursor.
                    reason.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    reason.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
                    reason.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                    reason.setReason(cursor.getString(cursor.getColumnIndexOrThrow("reason")));
                    reason.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    reason.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    reason.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    reason.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    list.add(reason);
                    // Setting is_deleted after the add still reaches the listed object, because
                    // the list holds a reference to this same instance.
                    reason.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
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
     * Builds one GiveBackReason per row whose is_deleted is 0, in the order SQLite returns them.
     * An empty table gives an empty list, never null.
     */
    @Override
    public Object selectAllData() {
        List<GiveBackReason> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from give_back_reason where is_deleted = 0";

            cursor = mDb.rawQuery(sql, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GiveBackReason reason = new GiveBackReason();
                    reason.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    reason.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
                    reason.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                    reason.setReason(cursor.getString(cursor.getColumnIndexOrThrow("reason")));
                    reason.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    reason.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    reason.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    reason.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    list.add(reason);
                    reason.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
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
     * 按id查询数据
     *
     * @param id
     * @return
     */
    public GiveBackReason getDataById(int id) {
        // Stays null when no row has this id, and that null is what the caller receives.
        GiveBackReason reason = null;
        Cursor cursor = null;
        try {
            // Unlike the list reads, this query does not filter on is_deleted, so a row marked 1
            // but not yet purged is still returned.
            String sql = "select * from give_back_reason where id= ?";

            cursor = mDb.rawQuery(sql, new String[]{"" + id});
            if (cursor != null) {
                cursor.moveToFirst();
                // If several rows shared the id, each pass replaces reason, so the last row read
                // is the one returned.
                while (!cursor.isAfterLast()) {
                    reason = new GiveBackReason();
                    reason.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    reason.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
                    reason.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                    reason.setReason(cursor.getString(cursor.getColumnIndexOrThrow("reason")));
                    reason.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    reason.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    reason.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    reason.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    reason.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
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

    @Override
    public boolean updateAData(Object obj) {
        GiveBackReason goods = (GiveBackReason) obj;
        // Overwrites every column except id on the row whose id matches. The bind order must
        // follow the placeholders, with id last. Example: a reason with id 7 and is_deleted 1
        // marks row 7 for removal by deleteByTime.
        String sql = "update give_back_reason set memo=?, type=?," +
                "reason=?, create_by=?, create_at=?," +
                "last_update_by=?, last_update_at=?, is_deleted=? where id = ?";
        Object[] bindArgs = new Object[]{goods.getMemo(),
                goods.getType(), goods.getReason(), goods.getCreate_by(),
                goods.getCreate_at(), goods.getLast_update_by(),
                goods.getLast_update_at(), goods.getIs_deleted(), goods.getId()};

        mDb.execSQL(sql, bindArgs);
        // true comes back whenever execSQL does not throw, including when no row has the given id.
        return true;
    }

    @Override
    public boolean deleteAData(Object obj) {

        return false;
    }

    /**
     * 删除已标记删除的数据
     */
    public void deleteByTime() {
        // Only rows whose is_deleted is exactly 1 are removed; rows with 0 or any other value
        // stay. The delete runs inside the log call, so the logged figure is the row count
        // mDb.delete returns.
        String whereClause = "is_deleted  = ?";
        String[] whereArgs = {"1"};
        LogUtil.I("give_back_reason" + "删除的行数：" + mDb.delete("give_back_reason", whereClause, whereArgs));
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }


}
