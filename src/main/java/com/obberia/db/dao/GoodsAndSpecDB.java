/*
 * Manages the goods_goods_spec_r link table, where each row pairs a goods id with a goods spec id
 * and a deleted flag. Rows are added singly or in bulk through insertAData, and read either as one
 * exact pair or as the list of non-deleted specs for a goods id. updateAData rewrites all rows
 * that share a goods id. deleteAData and delAll both empty the table, and deleteAData also resets
 * the SQLite autoincrement counter for it.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.GoodsAndSpec;

import java.util.ArrayList;
import java.util.List;

public class GoodsAndSpecDB extends BaseDB implements BaseDB.BaseDBInterface {

    public GoodsAndSpecDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object obj) {
        // Casts without a check, unlike the pair lookup and the update below, which test
        // instanceof first.
        GoodsAndSpec goodsAndSpec = (GoodsAndSpec) obj;
        ContentValues values = new ContentValues();
        values.put("goods_id", goodsAndSpec.getGoods_id());
        values.put("goods_spec_id", goodsAndSpec.getGoods_spec_id());
        values.put("is_deleted", goodsAndSpec.getIs_deleted());

        return mDb.insert("goods_goods_spec_r", null, values);
    }

    @Override
    public Object selectAData(Object obj) {
        // Anything that is not a GoodsAndSpec, including null, yields null without touching the
        // database.
        if (!(obj instanceof GoodsAndSpec)) {
            return null;
        }
        GoodsAndSpec goodsAndSpec = (GoodsAndSpec) obj;
        String goods_id = goodsAndSpec.getGoods_id();
        // The int spec id is turned into a string because rawQuery binds string arguments. The
        // argument order must match goods_spec_id and then goods_id in the SQL.
        String goods_spec_id = goodsAndSpec.getGoods_spec_id() + "";
        String sql = "select * from goods_goods_spec_r"
                + " where goods_spec_id = ? and goods_id = ?";
        // Stays null when no row has this pair. is_deleted is not filtered, so a flagged row is
        // still returned, and if the pair appears twice the last row read wins.
        GoodsAndSpec result = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql, new String[]{goods_spec_id, goods_id});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result = new GoodsAndSpec();
                    result.setGoods_id(cursor.getString(cursor
                            .getColumnIndexOrThrow("goods_id")));
                    result.setGoods_spec_id(cursor.getInt(cursor
                            .getColumnIndexOrThrow("goods_spec_id")));
                    result.setIs_deleted(cursor.getInt(cursor
                            .getColumnIndexOrThrow("is_deleted")));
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
     * Returns a List<GoodsAndSpec> of this goods' rows with is_deleted 0; the list is empty rather
     * than null when there are none.
     */
    public Object selectADataByGoodsId(String goodsId) {
        List<GoodsAndSpec> list;
        String sql = "select * from goods_goods_spec_r"
                + " where is_deleted = 0 and goods_id = ?";
        Cursor cursor = null;
        try {
            list = new ArrayList<GoodsAndSpec>();
            cursor = mDb.rawQuery(sql, new String[]{goodsId});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GoodsAndSpec goodsAndSpec = new GoodsAndSpec();
                    goodsAndSpec.setGoods_id(cursor.getString(cursor
                            .getColumnIndexOrThrow("goods_id")));
                    goodsAndSpec.setGoods_spec_id(cursor.getInt(cursor
                            .getColumnIndexOrThrow("goods_spec_id")));
                    goodsAndSpec.setIs_deleted(cursor.getInt(cursor
                            .getColumnIndexOrThrow("is_deleted")));
                    list.add(goodsAndSpec);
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

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object obj) {

        // Input that is not a GoodsAndSpec returns false and runs no SQL.
        if (!(obj instanceof GoodsAndSpec)) {
            return false;
        }
        GoodsAndSpec goodsAndSpec = (GoodsAndSpec) obj;

        // goods_id appears in both SET and WHERE with the same value, so every row of that goods
        // gets this spec id and flag. Example: goods A with rows for specs 1 and 2, updated with
        // spec 3, ends with two rows that both hold spec 3.
        String sql = "update goods_goods_spec_r set goods_id=?,goods_spec_id = ?,is_deleted = ? where goods_id=?";
        Object[] bindArgs = new Object[]{
                goodsAndSpec.getGoods_id(),
                goodsAndSpec.getGoods_spec_id(),
                goodsAndSpec.getIs_deleted(),
                goodsAndSpec.getGoods_id()};

        mDb.execSQL(sql, bindArgs);
        return true;
    }

    /**
     * Inserts each element in order through insertAData; the returned row ids are not kept.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> mList) {
        for (int i = 0; i < mList.size(); i++) {
            insertAData(mList.get(i));
        }
    }

    @Override
    public boolean deleteAData(Object obj) {
        // Removes every row in the table regardless of obj.
        String sql = "delete from goods_goods_spec_r";
        mDb.execSQL(sql);

        // Resetting the sqlite_sequence entry makes the next AUTOINCREMENT key start again at 1.
        // If the table has no such entry, this update changes nothing.
        String sqlPK = "update sqlite_sequence SET seq = 0 where name ='goods_goods_spec_r'";
        mDb.execSQL(sqlPK);

        return true;
    }

    /**
     * Removes every row but leaves sqlite_sequence as it is, so any AUTOINCREMENT keys continue
     * from the previous highest value.
     */
    public void delAll() {
        String sql = "delete from goods_goods_spec_r";
        mDb.execSQL(sql);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }


}
