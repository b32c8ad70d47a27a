/*
 * Keeps the rows of table self_weigh_option, each linking a goods_id to a self-weighing dish
 * through self_weighing_goods_id and carrying deleted and is_option values. insert writes the id
 * given by the entity, and update rewrites every other column of the row with that id. isExist
 * checks for an id before either write. select lists the undeleted rows under one dish, and
 * consData builds a SelfWeighingOption from each cursor row.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.SelfWeighingOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 ： 做法
 */
public class SelfWeighOptionDb extends BaseDB {

    public SelfWeighOptionDb(Context context) {
        super(context);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 增
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 增 一条
     */
    public long insert(SelfWeighingOption goods) {
        // id comes from the entity rather than from SQLite. The return value is the new row ID, or
        // -1 when the insert fails, for example on a duplicate id.
        ContentValues values = new ContentValues();
        values.put("id", goods.getId());
        values.put("goods_id", goods.getGoodsId());
        values.put("self_weighing_goods_id", goods.getSelfWeighingGoodsId());
        values.put("deleted", goods.getDeleted());
        // is_option stores the value of getOptionOrRequired, and consData reads it back as an int.
        values.put("is_option", goods.getOptionOrRequired());
        return mDb.insert("self_weigh_option", null, values);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 改
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 改 本地数据根据id
     */
    public void update(SelfWeighingOption goods) {
        // id is excluded from the values so the key stays fixed; it only selects the row. When no
        // row matches, the update silently does nothing.
        ContentValues values = new ContentValues();
        values.put("goods_id", goods.getGoodsId());
        values.put("self_weighing_goods_id", goods.getSelfWeighingGoodsId());
        values.put("deleted", goods.getDeleted());
        values.put("is_option", goods.getOptionOrRequired());

        mDb.update("self_weigh_option", values, "id=?", new String[]{String.valueOf(goods.getId())});
    }

    ///////////////////////////////////////////////////////////////////////////
    // 查
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 查 某自助称重菜品下未删除的数据
     */
    public List<SelfWeighingOption> select(long selfWeighingGoodsId) {
        Cursor cursor = null;
        List<SelfWeighingOption> list = new ArrayList<>();
        try {
            // The long id is bound as text: a dish id of 42 binds "42". Rows whose deleted value
            // is not 0 are skipped.
            cursor = mDb.rawQuery("select * from self_weigh_option" +
                            " where deleted = 0 and self_weighing_goods_id = ?"
                ,
                    new String[]{String.valueOf(selfWeighingGoodsId)});
            if (cursor != null) {
                // An empty result skips the loop and returns an empty list, never null.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    SelfWeighingOption goods = consData(cursor);
                    list.add(goods);
                }
            }
        } finally {
            // The finally block closes the cursor even when mapping a row throws.
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * True when at least one self_weigh_option row carries this id.
     */
    public boolean isExist(String id) {
        Cursor cursor = null;
        boolean isExist = false;
        try {
            cursor = mDb.rawQuery("select id from self_weigh_option where id = ? ",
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

    private SelfWeighingOption consData(Cursor cursor) {
        // A deleted value of 1 maps to true and any other value to false. A missing column makes
        // getColumnIndexOrThrow throw.
        SelfWeighingOption goods = new SelfWeighingOption();
        goods.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        goods.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("deleted")) == 1);
        goods.setGoodsId(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
        goods.setSelfWeighingGoodsId(cursor.getInt(cursor.getColumnIndexOrThrow("self_weighing_goods_id")));
        goods.setOptionOrRequired(cursor.getInt(cursor.getColumnIndexOrThrow("is_option")));
        return goods;
    }

}
