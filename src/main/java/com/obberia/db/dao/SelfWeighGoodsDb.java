/*
 * Stores and reads self-weighing dish records in the SQLite table self_weigh_goods through the mDb
 * handle inherited from BaseDB. insert writes every column including id, while update writes all
 * columns except id and matches the row by that id. isExist reports whether a row with a given id
 * is present, which lets a caller choose between insert and update. select returns only enabled,
 * undeleted dishes visible to one POS code, and consData turns each cursor row back into a
 * SelfWeighingGoods.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.SelfWeighingGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 ： 自助称重菜品
 */
public class SelfWeighGoodsDb extends BaseDB {

    public SelfWeighGoodsDb(Context context) {
        super(context);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 增
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 增 一条
     */
    public long insert(SelfWeighingGoods goods) {
        // The id column is set from the entity, so the local row keeps the entity's key.
        // SQLiteDatabase.insert returns the new row ID, or -1 if the insert fails, for example on
        // a duplicate id.
        ContentValues values = new ContentValues();
        values.put("id", goods.getId());
        values.put("goods_id", goods.getGoodsId());
        values.put("goods_name", goods.getGoodsName());
        values.put("goods_status", goods.getStatus());
        values.put("pos_id", goods.getPosId());
        values.put("pos_code", goods.getPosCode());
        values.put("tid", goods.getTid());
        values.put("bid", goods.getBid());
        // consData reads this column back as an int and treats only 1 as deleted.
        values.put("deleted", goods.getDeleted());
        return mDb.insert("self_weigh_goods", null, values);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 改
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 改 本地数据根据id
     */
    public void update(SelfWeighingGoods goods) {
        // id is left out of the values so the key never changes; it is used only in the WHERE
        // clause. If no row has this id, nothing is written and no error is raised, because the
        // affected-row count is discarded.
        ContentValues values = new ContentValues();
        values.put("goods_id", goods.getGoodsId());
        values.put("goods_name", goods.getGoodsName());
        values.put("goods_status", goods.getStatus());
        values.put("pos_id", goods.getPosId());
        values.put("pos_code", goods.getPosCode());
        values.put("tid", goods.getTid());
        values.put("bid", goods.getBid());
        values.put("deleted", goods.getDeleted());
        mDb.update("self_weigh_goods", values, "id=?", new String[]{String.valueOf(goods.getId())});
    }

    ///////////////////////////////////////////////////////////////////////////
    // 查
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 查 本地启用且未删除、属于该POS或未指定POS的数据
     */
    public List<SelfWeighingGoods> select(String posCode) {
        Cursor cursor = null;
        List<SelfWeighingGoods> list = new ArrayList<>();
        try {
            // A row passes when deleted is 0, goods_status is 1, and pos_code equals the argument,
            // is empty or is NULL. Rows with no POS assigned therefore show up for every POS: with
            // posCode "P1", rows tagged "P1", "" or NULL are returned, but "P2" rows are not.
            // Android rejects a null bind argument, so posCode must not be null.
            cursor = mDb.rawQuery("select * from self_weigh_goods" +
                            " where deleted = 0 and goods_status = 1 and (pos_code = ? or pos_code = '' or pos_code is null)"
                ,
                    new String[]{posCode});
            if (cursor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs and an empty list is returned.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    SelfWeighingGoods goods = consData(cursor);
                    list.add(goods);
                }
            }
        } finally {
            // The finally block closes the cursor even if consData throws on a missing column.
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Returns true when at least one row has this id; only the id column is selected because just
     * the row count matters.
     */
    public boolean isExist(String id) {
        Cursor cursor = null;
        boolean isExist = false;
        try {
            cursor = mDb.rawQuery("select id from self_weigh_goods where id = ? ",
                    new String[]{id});
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isExist;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 辅助工具
    ///////////////////////////////////////////////////////////////////////////

    private SelfWeighingGoods consData(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks a column, so
        // callers must select every column, as the select * query does. deleted becomes true only
        // for the value 1.
        SelfWeighingGoods goods = new SelfWeighingGoods();
        goods.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        goods.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("deleted"))==1);
        goods.setGoodsId(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
        goods.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("goods_status")));
        goods.setPosCode(cursor.getString(cursor.getColumnIndexOrThrow("pos_code")));
        goods.setGoodsName(cursor.getString(cursor.getColumnIndexOrThrow("goods_name")));
        goods.setPosId(cursor.getInt(cursor.getColumnIndexOrThrow("pos_id")));
        goods.setTid(cursor.getInt(cursor.getColumnIndexOrThrow("tid")));
        goods.setBid(cursor.getInt(cursor.getColumnIndexOrThrow("bid")));
        return goods;
    }

}
