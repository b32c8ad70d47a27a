/*
 * Reads and writes goods specification rows in goods_spec, each with a type, description, order
 * key, price, soft-delete flag and group id. generateGoodspec is the single row mapper that every
 * read uses, and each read closes its cursor in a finally block. spec_price is written as text and
 * parsed back to a double, so the two sides must agree on its format. Lookups are by id, by group,
 * or over the whole table, and deleteAData and delAll both empty it.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.GoodsSpec;

import java.util.ArrayList;
import java.util.List;

public class GoodsSpecDB extends BaseDB
        implements BaseDB.BaseDBInterface {

    public GoodsSpecDB(Context mCtx) {
        super(mCtx);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object data) {
        GoodsSpec goodsSpec = (GoodsSpec) data;
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", goodsSpec.getId());
        initialValues.put("goods_spec_type", goodsSpec.getGoods_spec_type());
        initialValues.put("goods_spec_description", goodsSpec.getGoods_spec_description());
        initialValues.put("order_key", goodsSpec.getOrderKey());
        // Stored as the string form of the double, so 3.5 becomes "3.5", which Double.parseDouble
        // reads back in generateGoodspec.
        initialValues.put("spec_price", goodsSpec.getSpec_price() + "");
        initialValues.put("remote_local_id", goodsSpec.getRemoteLocalId());
        initialValues.put("is_deleted", goodsSpec.getIs_deleted());
        initialValues.put("group_id", goodsSpec.getGroup_id());
        return mDb.insert("goods_spec", null, initialValues);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        for (E e : list) {
            insertAData(e);
        }
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }

    private GoodsSpec generateGoodspec(Cursor mCursor) {
        GoodsSpec goodsSpec = new GoodsSpec();
        goodsSpec.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
        goodsSpec.setGoods_spec_type(mCursor.getInt(mCursor.getColumnIndexOrThrow("goods_spec_type")));
        goodsSpec.setGoods_spec_description(mCursor.getString(mCursor.getColumnIndexOrThrow("goods_spec_description")));
        goodsSpec.setOrderKey(mCursor.getInt(mCursor.getColumnIndexOrThrow("order_key")));
        // A null or non-numeric spec_price makes parseDouble throw, failing the whole read that
        // reached this row.
        goodsSpec.setSpec_price(Double.parseDouble(mCursor.getString(mCursor.getColumnIndexOrThrow("spec_price"))));
        goodsSpec.setRemoteLocalId(mCursor.getString(mCursor.getColumnIndexOrThrow("remote_local_id")));
        goodsSpec.setIs_deleted(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_deleted")));
        goodsSpec.setGroup_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("group_id")));
        return goodsSpec;
    }

    public GoodsSpec selectSpecById(int id) {
        // Converts the int and delegates to the String overload.
        return selectSpecById(String.valueOf(id));
    }

    public GoodsSpec selectSpecById(String id) {
        Cursor mCursor = null;
        GoodsSpec goodsSpec = null;
        try {
            // Returns the last matching row, or null when no spec has this id; soft-deleted specs
            // are included.
            mCursor = mDb.rawQuery("select * from goods_spec where id = " + id, new String[]{});
            if (mCursor != null) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    goodsSpec = generateGoodspec(mCursor);
                    mCursor.moveToNext();
                }
            }
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return goodsSpec;
    }

    @Override
    public Object selectAllData() {
        // Though typed as Object it yields one GoodsSpec: the loop overwrites it row by row, so
        // the last row read comes back, or null for an empty table; selectAll returns the full
        // list.
        Cursor mCursor = null;
        GoodsSpec goodsSpec = null;
        try {
            mCursor = mDb.rawQuery("select * from goods_spec ", new String[]{});
            if (mCursor != null) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    goodsSpec = generateGoodspec(mCursor);
                    mCursor.moveToNext();
                }
            }
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return goodsSpec;
    }

    @Override
    public boolean updateAData(Object data) {
        GoodsSpec goodsSpec = (GoodsSpec) data;
        // All values are bound as strings; remote_local_id is not part of the update, so it keeps
        // the value written at insert. If no row has this id nothing changes, yet true is
        // returned.
        mDb.execSQL(
                "update goods_spec set goods_spec_type=?, goods_spec_description=?, order_key=?," +
                        "spec_price = ?,is_deleted = ?,group_id = ? where id=?",
                new String[]{
                        goodsSpec.getGoods_spec_type() + "",
                        goodsSpec.getGoods_spec_description(),
                        goodsSpec.getOrderKey() + "",
                        goodsSpec.getSpec_price() + "",
                        goodsSpec.getIs_deleted() + "",
                        goodsSpec.getGroup_id() + "",
                        goodsSpec.getId() + ""});
        return true;
    }

    public List<GoodsSpec> selectAll() {
        Cursor mCursor = null;
        List<GoodsSpec> list = new ArrayList<GoodsSpec>();
        try {
            // Returns every row, soft-deleted ones included, and an empty list when the table is
            // empty.
            mCursor = mDb.rawQuery("select * from goods_spec ", new String[]{});
            if (mCursor != null) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    list.add(generateGoodspec(mCursor));
                    mCursor.moveToNext();
                }
            }
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return list;
    }

    @Override
    public boolean deleteAData(Object data) {
        try {
            open();
            // data is ignored and every row is removed; failures are printed and reported as
            // false, and closeclose runs in both cases.
            mDb.execSQL("delete from goods_spec");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
        return true;
    }

    public List<GoodsSpec> selectByGroupId(int group_id) {
        Cursor mCursor = null;
        List<GoodsSpec> list = new ArrayList<GoodsSpec>();
        try {
            // Only live specs of the group, highest order_key first, so keys 1, 3 and 2 come back
            // as 3, 2, 1.
            mCursor = mDb.rawQuery("select * from goods_spec where is_deleted = 0 and group_id = ? order by order_key desc", new String[]{String.valueOf(group_id)});
            if (mCursor != null) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    list.add(generateGoodspec(mCursor));
                    mCursor.moveToNext();
                }
            }
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return list;
    }
    /**
     * 删除所有数据
     */
    public void delAll() {
        // Same table wipe as deleteAData but without the open and closeclose calls or error
        // handling.
        mDb.execSQL("delete from goods_spec");
    }
}
