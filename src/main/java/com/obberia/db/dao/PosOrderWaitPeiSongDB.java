/*
 * Stores and reads pending delivery-order records in the Pos_Order_WaitPeiSong table through the
 * mDb handle inherited from BaseDB. insertAData writes rows, and two readers fetch them back,
 * either filtered by order code or all at once. Each cursor row is turned into an entity by
 * getBwConfig, and delByOrderId removes rows by order id. The remaining interface methods return
 * fixed null or false values.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PosOrderWaitPeiSong;

import java.util.ArrayList;
import java.util.List;

public class PosOrderWaitPeiSongDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PosOrderWaitPeiSongDB(Context mContext) {
        super(mContext);
    }

    @Override
    public long insertAData(Object o) {
        // Holds the row id that SQLiteDatabase.insert returns, or -1 when the insert fails. The id
        // column is never put into the values here.
        long result;
        // Any argument that is not a PosOrderWaitPeiSong throws ClassCastException at this cast.
        PosOrderWaitPeiSong posOrderWaitPeiSong = (PosOrderWaitPeiSong) o;
        ContentValues insertValues = new ContentValues();

        insertValues.put("orderId", posOrderWaitPeiSong.getOrderId());
        insertValues.put("orderCode", posOrderWaitPeiSong.getOrderCode());
        insertValues.put("createAt", posOrderWaitPeiSong.getCreateAt());

        result = mDb.insert("Pos_Order_WaitPeiSong", null, insertValues);
        return result;
    }

    /**
     * 通过配送单号 查询所有配送单
     */
    public List<PosOrderWaitPeiSong> selectPosOrderWaitPeiSongByCode(String orderCode) {
        Cursor result = null;
        try {
            List<PosOrderWaitPeiSong> posOrderWaitPeiSongs = new ArrayList<>();
            String sql = "select * from Pos_Order_WaitPeiSong";
            sql += " where orderCode = ?";
            // The code is bound as a parameter, and every row whose orderCode equals it is
            // collected. No match gives an empty list, never null.
            result = mDb.rawQuery(sql, new String[]{orderCode});
            if (null != result) {
                result.moveToFirst();
                while (!result.isAfterLast()) {
                    posOrderWaitPeiSongs.add(getBwConfig(result));
                    result.moveToNext();
                }
            }
            return posOrderWaitPeiSongs;
        } finally {
            if (result != null) {
                result.close();
            }
        }
    }

    /**
     * 查询所有配送单
     */
    public List<PosOrderWaitPeiSong> selectAllPosOrderWaitPeiSong() {
        Cursor result = null;
        try {
            List<PosOrderWaitPeiSong> posOrderWaitPeiSongs = new ArrayList<>();
            String sql = "select * from Pos_Order_WaitPeiSong";
            // Returns every row in the table with no filter or ordering. An empty table yields an
            // empty list.
            result = mDb.rawQuery(sql, new String[]{});
            if (null != result) {
                result.moveToFirst();
                while (!result.isAfterLast()) {
                    posOrderWaitPeiSongs.add(getBwConfig(result));
                    result.moveToNext();
                }
            }
            return posOrderWaitPeiSongs;
        } finally {
            if (result != null) {
                result.close();
            }
        }
    }

    @Override
    public Object selectAData(Object o) {
        return null;
    }

    @Override
    public boolean updateAData(Object o) {
        return false;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    /**
     * Copies the cursor's current row into a new entity, so the caller must already have
     * positioned the cursor. getColumnIndexOrThrow throws IllegalArgumentException if the query
     * lacks any of the four columns.
     */
    private PosOrderWaitPeiSong getBwConfig(Cursor x) {
        PosOrderWaitPeiSong posOrderWaitPeiSong = new PosOrderWaitPeiSong();
        posOrderWaitPeiSong.setId(x.getInt(x.getColumnIndexOrThrow("id")));
        posOrderWaitPeiSong.setOrderId(x.getString(x.getColumnIndexOrThrow("orderId")));
        posOrderWaitPeiSong.setOrderCode(x.getString(x.getColumnIndexOrThrow("orderCode")));
        posOrderWaitPeiSong.setCreateAt(x.getString(x.getColumnIndexOrThrow("createAt")));
        return posOrderWaitPeiSong;
    }

    /**
     * 删除配送单
     */
    public void delByOrderId(int orderId) {
        // The int id is turned into text for binding, e.g. 42 becomes "42". All rows with that
        // orderId are deleted, and no count is returned.
        mDb.execSQL("delete from Pos_Order_WaitPeiSong where orderId =?", new String[]{String.valueOf(orderId)});
    }

    @Override
    public boolean deleteAData(Object o) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
