/*
 * Stores and reads notification rows in the local_notify table through the inherited mDb handle.
 * insertAData adds rows and selectAllData lists the rows whose is_deleted is 0. updateIsRead
 * rewrites rows by message_id, and selectUnReadCount counts rows that are neither deleted nor
 * read. Both readers use the same cursor-to-LocalNotify mapping and close their cursor in a
 * finally block. The remaining interface methods return false or null without touching the
 * database.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.LocalNotify;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalNotifyDB extends BaseDB implements BaseDB.BaseDBInterface{
    public LocalNotifyDB(Context ctxt) {
        super(ctxt);
    }

    /**
     * Casts obj to LocalNotify, so any other type throws ClassCastException. The id column is not
     * among the written values. Returns what SQLiteDatabase.insert returns: the new row ID, or -1
     * on failure.
     */
    public long insertAData(Object obj) {
        LocalNotify localNotify = (LocalNotify) obj;

        ContentValues value = new ContentValues();
        value.put("cat_code", localNotify.getCat_code());
        value.put("content", localNotify.getContent());
        value.put("time",localNotify.getTime());
        value.put("is_read", localNotify.getIs_read());
        value.put("is_deleted", localNotify.getIs_deleted());
        value.put("title", localNotify.getTitle());
        value.put("message_id", localNotify.getMessage_id());
        return mDb.insert("local_notify", null, value);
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
    public boolean checkCode(String id) {
        return false;
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    @Override
    public Object selectAllData() {
        // The query has no ORDER BY, so rows come back in whatever order SQLite yields them. An
        // empty table gives an empty list, never null.
        List<LocalNotify> lists = new ArrayList<LocalNotify>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(
                    "select *  from local_notify where is_deleted = 0",
                    new String[] {});
            if (cursor != null) {
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LocalNotify localNotify = new LocalNotify();
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing
                    // from the result. The finally block still closes the cursor in that case.
                    localNotify.setId(cursor.getInt(cursor
                            .getColumnIndexOrThrow("id")));
                    localNotify.setCat_code(cursor.getString(cursor
                            .getColumnIndexOrThrow("cat_code")));
                    localNotify.setContent(cursor.getString(cursor
                            .getColumnIndexOrThrow("content")));
                    localNotify.setTime(cursor.getString(cursor
                            .getColumnIndexOrThrow("time")));
                    localNotify.setIs_read(cursor.getInt(cursor
                            .getColumnIndexOrThrow("is_read")));
                    localNotify.setIs_deleted(cursor.getInt(cursor
                            .getColumnIndexOrThrow("is_deleted")));
                    localNotify.setMessage_id(cursor.getInt(cursor
                            .getColumnIndexOrThrow("message_id")));
                    localNotify.setTitle(cursor.getString(cursor
                            .getColumnIndexOrThrow("title")));

                    lists.add(localNotify);
                    cursor.moveToNext();
                }
            }
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lists;
    }
    /**
     * Rows are matched by message_id rather than id, so every row sharing that message_id receives
     * the same values, including the id. The affected row count is only logged and not returned,
     * so a caller cannot tell when nothing matched (count 0).
     */
    public void updateIsRead(LocalNotify localNotify ){
        ContentValues values = new ContentValues();
        values.put("id", localNotify.getId());
        values.put("cat_code", localNotify.getCat_code());
        values.put("content", localNotify.getContent());
        values.put("time", localNotify.getTime());
        values.put("is_read", localNotify.getIs_read());
        values.put("is_deleted", localNotify.getIs_deleted());
        values.put("message_id", localNotify.getMessage_id());
        values.put("title", localNotify.getTitle());
        int update = mDb.update("local_notify", values, "message_id = ?", new String[]{localNotify.getMessage_id()+""});
        LogUtil.D("更新消息通知 update : "+update);
    }
    /**
     * Counts rows that are both not deleted and unread by mapping each one to a LocalNotify and
     * returning the list size. For example, three rows with is_deleted 0 and is_read 0, 1, 0 give
     * 2. A row with is_read 0 but is_deleted 1 is not counted.
     */
    public int selectUnReadCount() {
        List<LocalNotify> lists = new ArrayList<LocalNotify>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(
                    "select *  from local_notify where is_deleted = 0 AND is_read = 0",
                    new String[] {});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LocalNotify localNotify = new LocalNotify();
                    localNotify.setId(cursor.getInt(cursor
                            .getColumnIndexOrThrow("id")));
                    localNotify.setCat_code(cursor.getString(cursor
                            .getColumnIndexOrThrow("cat_code")));
                    localNotify.setContent(cursor.getString(cursor
                            .getColumnIndexOrThrow("content")));
                    localNotify.setTime(cursor.getString(cursor
                            .getColumnIndexOrThrow("time")));
                    localNotify.setIs_read(cursor.getInt(cursor
                            .getColumnIndexOrThrow("is_read")));
                    localNotify.setIs_deleted(cursor.getInt(cursor
                            .getColumnIndexOrThrow("is_deleted")));
                    localNotify.setMessage_id(cursor.getInt(cursor
                            .getColumnIndexOrThrow("message_id")));
                    localNotify.setTitle(cursor.getString(cursor
                            .getColumnIndexOrThrow("title")));

                    lists.add(localNotify);
                    cursor.moveToNext();
                }
            }
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lists.size();
    }
}
