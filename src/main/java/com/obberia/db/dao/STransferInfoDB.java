/*
 * Keeps bookkeeping rows keyed by table name in s_transfer_info that describe each table's sync
 * state: an upload flag, a download flag and their local, server and auto timestamps. Callers look
 * a table up with selectUpdateInfoByTable, then record progress through the narrow update methods,
 * which change only one or two columns. Those update helpers return true whenever the statement
 * runs without throwing, even if no row matched, and SQL errors propagate to the caller. The
 * generic delete, update and single-select methods are stubs.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.STransferInfo;

import java.util.ArrayList;
import java.util.List;

public class STransferInfoDB extends BaseDB implements BaseDB.BaseDBInterface {
    public STransferInfoDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object object) {
        STransferInfo transferInfo = (STransferInfo) object;
        ContentValues values = new ContentValues();
        values.put("table_name", transferInfo.getTable_name());
        values.put("is_upload", transferInfo.getIs_upload());
        values.put("last_upload_at", transferInfo.getLast_upload_at());
        values.put("local_timestamp", transferInfo.getLocal_timestamp());
        values.put("is_download", transferInfo.getIs_download());
        values.put("last_download_at", transferInfo.getLast_download_at());
        values.put("server_timestamp", transferInfo.getServer_timestamp());
        values.put("auto_timestamp", transferInfo.getAuto_timestamp());
        return mDb.insert("s_transfer_info", null, values);
    }

    /**
     * Inserts the list elements one at a time through insertAData, so each element must be an
     * STransferInfo or the cast there throws ClassCastException.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        for (E tr : list) {
            insertAData(tr);
        }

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
        List<STransferInfo> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from s_transfer_info", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.add(consTInfo(cursor));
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

    /**
     * Reads the timestamps with mixed types: local_timestamp as a long, while server_timestamp and
     * auto_timestamp come back as strings.
     */
    private STransferInfo consTInfo(Cursor cursor) {
        STransferInfo transferInfo = new STransferInfo();
        transferInfo.setTable_name(cursor.getString(cursor.getColumnIndexOrThrow("table_name")));
        transferInfo.setIs_upload(cursor.getInt(cursor.getColumnIndexOrThrow("is_upload")));
        transferInfo.setLast_upload_at(cursor.getString(cursor.getColumnIndexOrThrow("last_upload_at")));
        transferInfo.setLocal_timestamp(cursor.getLong(cursor.getColumnIndexOrThrow("local_timestamp")));
        transferInfo.setIs_download(cursor.getInt(cursor.getColumnIndexOrThrow("is_download")));
        transferInfo.setLast_download_at(cursor.getString(cursor.getColumnIndexOrThrow("last_download_at")));
        transferInfo.setServer_timestamp(cursor.getString(cursor.getColumnIndexOrThrow("server_timestamp")));
        transferInfo.setAuto_timestamp(cursor.getString(cursor.getColumnIndexOrThrow("auto_timestamp")));
        return transferInfo;
    }

    public STransferInfo selectUpdateInfoByTable(String tableName) {
        // Starts with an empty STransferInfo, so an unknown table name returns this blank object
        // rather than null.
        STransferInfo transferInfo = new STransferInfo();
        Cursor cursor = null;
        try {
            String sql = "select *  from s_transfer_info where table_name = ?";
            cursor = mDb.rawQuery(sql, new String[]{tableName});
            if (cursor != null) {
                cursor.moveToFirst();
                // If several rows share the table name, each one overwrites the previous, so the
                // last row the cursor yields is returned.
                while (!cursor.isAfterLast()) {
                    transferInfo = consTInfo(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return transferInfo;
    }

    /**
     * Always adds a new row that fills only these four columns, leaving the upload fields at their
     * column defaults; it does not replace an existing row for the same table name.
     */
    public void insertDownloadTime(String table_name, int is_download, String last_download_at, String server_timestamp) {
        ContentValues values = new ContentValues();
        values.put("table_name", table_name);
        values.put("is_download", is_download);
        values.put("last_download_at", last_download_at);
        values.put("server_timestamp", server_timestamp);
        mDb.insert("s_transfer_info", null, values);
    }

    public boolean updataDownloadTime(String server_timestamp, String table_name) {
        String sql = "update s_transfer_info set server_timestamp = ? where table_name = ?";
        // Changes only server_timestamp, on every row that has this table_name.
        mDb.execSQL(sql, new String[]{server_timestamp, table_name});
        return true;
    }

    public boolean updataAutoUpdateTime(Object object) {
        STransferInfo sf = (STransferInfo) object;
        ContentValues values = new ContentValues();
        String whereClause = "table_name = ?";
        // table_name is written back with the same value it is matched on, so only is_upload and
        // auto_timestamp change, and the download fields keep their stored values.
        values.put("table_name", sf.getTable_name());
        values.put("is_upload", sf.getIs_upload());
        values.put("auto_timestamp", sf.getAuto_timestamp());
        String[] whereArg = new String[]{sf.getTable_name()};
        // The count of updated rows that update returns is ignored.
        mDb.update("s_transfer_info", values, whereClause, whereArg);
        return true;
    }

    public boolean updateAutoIsUpdate(int is_upload, String table_name) {
        String sql = "update s_transfer_info set is_upload = ? where table_name = ?";
        // The int is bound as its decimal string, so 1 becomes "1".
        mDb.execSQL(sql, new String[]{is_upload + "", table_name});
        return true;
    }
}
