/*
 * Stores the mapping between an internal goods id and an external goods code and point-of-sale
 * code in the relation_bl_obberia table. Rows are inserted one at a time or in bulk, rewritten by
 * goods id, and looked up to return the external code for a goods id.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.RelationBlAndObberia;

import java.util.List;

/**
 *
 * @Description 商品与外部商品码关联表，数据访问操作类
 *
 * <p>商品关联(RelationBlAndObberia) (表 relation_bl_obberia)
 */

public class RelationBlControl extends BaseDB {

    public RelationBlControl(Context context) {
        super(context);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> data) {
        // The list is cast unchecked, so an element of another type throws ClassCastException when
        // the loop reaches it, and earlier elements stay inserted.
        for (RelationBlAndObberia rBlObbeRia : (List<RelationBlAndObberia>)data) {
            insert(rBlObbeRia);
        }
    }

    /**
     * 插入数据
     * @param rBlObberia 要插入的关联数据
     * @return true 插入成功，
     */
    public boolean insert(RelationBlAndObberia rBlObberia) {

        ContentValues values = new ContentValues();
        values.put("obberia_goods_id", rBlObberia.getObberiaGoodsId());
        values.put("bl_goods_code",rBlObberia.getBlGoodsCode());
        values.put("bl_goods_name",rBlObberia.getBlGoodsName());
        values.put("bl_pos_code",rBlObberia.getBlPosCode());
        values.put("bl_pos_name",rBlObberia.getBlPosName());
        // Insertion counts as failed only when SQLiteDatabase.insert reports -1.
        long res = mDb.insert("relation_bl_obberia",null,values);
        return res != -1;
    }

    public void delete(RelationBlAndObberia obj) {

    }

    /**
     * 删除表所有数据，谨慎使用
     *
     */
    public void deleteAll(){
        mDb.delete("relation_bl_obberia", null, null);
        // Resetting the sqlite_sequence entry makes autoincrement ids start again from 1 after the
        // table is emptied. If the table has no such entry, this update changes nothing.
        mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='relation_bl_obberia'");
    }

    /**
     * 更新
     */
    public void update (RelationBlAndObberia rBlObberia){
        ContentValues values = new ContentValues();
        values.put("bl_goods_code",rBlObberia.getBlGoodsCode());
        values.put("bl_goods_name",rBlObberia.getBlGoodsName());
        values.put("bl_pos_code",rBlObberia.getBlPosCode());
        values.put("bl_pos_name",rBlObberia.getBlPosName());
        // The match is on obberia_goods_id, not on a row key. Every row with that goods id is
        // rewritten, and obberia_goods_id itself is left unchanged.
        mDb.update("relation_bl_obberia",values,"obberia_goods_id=?",new String[]{""+rBlObberia.getObberiaGoodsId()});
    }

    /**
     * 通过 goodsid 查询对应的外部商品码
     */
    public String select (int obberiaGoodsId){
        Cursor c = null;
        String blGoodsId = null;
        try {
            // Only the first matching row is read. When no row matches, the method returns null
            // rather than an empty string.
            c = mDb.rawQuery("select bl_goods_code from relation_bl_obberia where obberia_goods_id=?", new String[]{""+obberiaGoodsId});
            if (c!= null && c.getCount() > 0){
                c.moveToFirst();
                blGoodsId = c.getString(0);
            }
        }finally {
            if (c != null){
                c.close();
            }
        }
        return blGoodsId;
    }
}
