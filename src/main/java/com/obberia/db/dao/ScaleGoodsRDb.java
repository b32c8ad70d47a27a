/*
 * Keeps the links between scales and goods in the SQLite table scale_goods_r, through the mDb
 * handle inherited from BaseDB. Rows are added singly by insert or in bulk by the doInsertMuchData
 * override. Updates identify a row by its scale_id and goods_id pair. Physical deletes go by id or
 * by scale, while the is_deleted flag hides rows only from select.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.ScaleGoodsR;

import java.util.ArrayList;
import java.util.List;

public class ScaleGoodsRDb extends BaseDB {

    public ScaleGoodsRDb(Context context) {
        super(context);
    }

    /**
     * Each field maps to the column of the same meaning, with is_deleted written as 1 or 0. The
     * return value is the new row id, or -1 if SQLite rejects the row.
     */
    public long insert(ScaleGoodsR scaleGoodsR) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", scaleGoodsR.getId());
        contentValues.put("tid", scaleGoodsR.getTid());
        contentValues.put("bid", scaleGoodsR.getBranchId());
        contentValues.put("scale_id", scaleGoodsR.getScaleId());
        contentValues.put("goods_id", scaleGoodsR.getGoodsId());
        contentValues.put("is_deleted", scaleGoodsR.getIsDeleted() ? 1 : 0);
        contentValues.put("bz1", scaleGoodsR.getBz1());
        contentValues.put("bz2", scaleGoodsR.getBz2());
        contentValues.put("bz3", scaleGoodsR.getBz3());

        return mDb.insert("scale_goods_r", null, contentValues);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Elements that are not ScaleGoodsR are silently ignored rather than causing a cast
        // failure.
        for (E item : list){
            if (item instanceof ScaleGoodsR) {
                insert((ScaleGoodsR) item);
            }
        }
    }


    /**
     * The check ignores is_deleted, so a pair that was only flagged as deleted still reports true.
     */
    public boolean isExist(String sacleId, String goodsId) {
        boolean ret = false;

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select scale_id from scale_goods_r where scale_id = ? and goods_id = ?", new String[]{sacleId, goodsId});
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

    public List<ScaleGoodsR> selectAll() {
        List<ScaleGoodsR> list;

        ScaleGoodsR item;
        Cursor cursor = null;
        try{
            list = new ArrayList<>();

            cursor = mDb.rawQuery("select * from scale_goods_r", null);
            if (cursor != null) {
                // An empty table leaves the cursor already after the last row, so the result is an
                // empty list, not null.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    item = new ScaleGoodsR();
                    // A missing column makes getColumnIndexOrThrow throw. bz1, bz2 and bz3 are
                    // left unset on the returned entities.
                    item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    item.setGoodsId(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                    item.setBranchId(cursor.getInt(cursor.getColumnIndexOrThrow("bid")));
                    item.setTid(cursor.getInt(cursor.getColumnIndexOrThrow("tid")));
                    item.setScaleId(cursor.getString(cursor.getColumnIndexOrThrow("scale_id")));
                    // The stored value 1 becomes true, and everything else becomes false.
                    item.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) == 1 ? true : false);

                    list.add(item);

                    cursor.moveToNext();
                }
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public List<Integer> select(String scaleId) {
        List<Integer> list;
        Cursor cursor = null;

        try {
            list = new ArrayList<>();
            // Only rows with is_deleted = 0 contribute, and only their goods_id is kept.
            cursor = mDb.rawQuery("select * from scale_goods_r where scale_id = ? and is_deleted = 0", new String[]{scaleId});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    list.add(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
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

    public void del(String id) {
        mDb.execSQL("delete from scale_goods_r where id =? ",  new String[]{id});
    }
    public void delByScaleId(String scaleId) {
        mDb.execSQL("delete from scale_goods_r where scale_id =? ",  new String[]{scaleId});
    }

    /**
     * 按秤ID和商品ID更新记录
     * @param scaleGoodsR 要更新的记录
     */
    public void updateByScaleIdAndGoodsId(ScaleGoodsR scaleGoodsR) {
        // id, tid, bid, is_deleted and bz1 to bz3 are overwritten on the row found by the scale_id
        // and goods_id pair. A pair that matches no row updates nothing, silently.
        String sql = "update scale_goods_r set id = ?, tid =?, bid=?, is_deleted = ?, bz1 = ?, bz2 = ?, bz3 = ?  " +
                "where " +
                "scale_id=? and goods_id=?";

        // The order must follow the placeholders: the seven SET values, then scale_id and goods_id
        // for the WHERE clause.
        String [] para = {String.valueOf(scaleGoodsR.getId()),
                String.valueOf(scaleGoodsR.getTid()),
                String.valueOf(scaleGoodsR.getBranchId()),
                String.valueOf(scaleGoodsR.getIsDeleted() ? 1: 0),
                scaleGoodsR.getBz1(),
                scaleGoodsR.getBz2(),
                scaleGoodsR.getBz3(),

                String.valueOf(scaleGoodsR.getScaleId()),
                String.valueOf(scaleGoodsR.getGoodsId())};

        mDb.execSQL(sql,  para);
    }

    /**
     * 将秤ID改为新的秤ID
     */
    public void updateScaleId(long sourceId, String targetId) {
        // Rows whose scale_id equals the second argument receive the first argument as their new
        // scale_id. For example, updateScaleId(12, "5") moves the rows of scale "5" to "12".
        String sql = "update scale_goods_r set scale_id=?  where scale_id = ?";
        String [] para = {String.valueOf(sourceId),
                String.valueOf(targetId),};
        mDb.execSQL(sql,  para);

    }
}
