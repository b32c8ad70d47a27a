/*
 * Stores and lists TimeBucket rows in the time_bucket table. Both methods that use mDb put open()
 * before their statement and closeclose() after it, so each call stands on its own.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.TimeBucket;

import java.util.ArrayList;
import java.util.List;

public class TimeBucketDB extends BaseDB implements BaseDB.BaseDBInterface {

    public TimeBucketDB(Context context) {
        super(context);

    }

    @Override
    public boolean updateAData(Object data) {
        return false;
    }

    @Override
    public boolean checkCode(String cid) {
        return false;
    }

    @Override
    public long insertAData(Object data) {
        long state = 0;
        // The cast throws ClassCastException for any other type. id is not among the inserted
        // values.
        TimeBucket tb = (TimeBucket) data;
        ContentValues values = new ContentValues();
        values.put("time_bucket_name", tb.getTime_bucket_name());
        values.put("time_bucket_start", tb.getTime_bucket_start());
        values.put("time_bucket_end", tb.getTime_bucket_end());
        values.put("is_delete", tb.getIs_delete());
        open();
        // state holds the new row id, or -1 when SQLite rejects the row.
        state =  mDb.insert("time_bucket", null, values);
        closeclose();
        return state;
    }

    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }

    @Override
    public Object selectAllData() {
        open();
        // Rows whose is_delete is anything other than 0 are left out, so buckets marked deleted
        // never appear.
        Cursor cursor = mDb.rawQuery("select * from time_bucket where is_delete = 0", new String[]{});
        List<TimeBucket> cmc = new ArrayList<TimeBucket>();
        if (cursor != null) {
            // On an empty result moveToFirst leaves isAfterLast true, so the loop body never runs
            // and an empty list comes back.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TimeBucket c = new TimeBucket();
                c.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                c.setIs_delete(cursor.getInt(cursor.getColumnIndexOrThrow("is_delete")));
                c.setTime_bucket_name(cursor.getString(cursor.getColumnIndexOrThrow("time_bucket_name")));
                c.setTime_bucket_start(cursor.getString(cursor.getColumnIndexOrThrow("time_bucket_start")));
                c.setTime_bucket_end(cursor.getString(cursor.getColumnIndexOrThrow("time_bucket_end")));
                cmc.add(c);
                cursor.moveToNext();
            }
        }
        closeclose();
        // The declared type is Object, but the value is always a List<TimeBucket>, which callers
        // must cast.
        return cmc;
    }
}
