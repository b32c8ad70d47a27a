/*
 * Maintains the goods_spec_group link table, which pairs a goods id with a specification group id.
 * insertAData takes a whole list of links and returns its size, deleteAData empties the table
 * between open and closeclose, and selectGoodSpecGroupByGoodsId lists one goods' links. The other
 * interface methods return null or false.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.GoodsSpecGroupR;

import java.util.ArrayList;
import java.util.List;

public class GoodsSpecGroupDB extends BaseDB
        implements BaseDB.BaseDBInterface {

    public GoodsSpecGroupDB(Context mCtx) {
        super(mCtx);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object data) {
        List<GoodsSpecGroupR> list = (List<GoodsSpecGroupR>) data;
        for (GoodsSpecGroupR d : list) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("goods_id", d.getGoodsId());
            initialValues.put("group_id", d.getGroupId());
            mDb.insert("goods_spec_group", null, initialValues);
        }
        // The count is the list size, not the number of inserts that succeeded.
        return list.size();
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object data) {
        return false;
    }

    @Override
    public boolean deleteAData(Object data) {
        try {
            open();
            mDb.execSQL("delete from goods_spec_group");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
        return true;
    }

    public List<GoodsSpecGroupR> selectGoodSpecGroupByGoodsId(String goodsId) {
        List<GoodsSpecGroupR> list = new ArrayList<GoodsSpecGroupR>();
        Cursor cu = null;
        try {
            // A goods with several groups yields one entry per link row, duplicates included; each
            // group id can be passed to GoodsSpecDB.selectByGroupId to list that group's specs.
            cu = mDb.rawQuery("select * from goods_spec_group where goods_id = ?", new String[]{goodsId});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    GoodsSpecGroupR goodsSpecGroupR = new GoodsSpecGroupR();
                    goodsSpecGroupR.setGoodsId(cu.getInt(cu.getColumnIndexOrThrow("goods_id")));
                    goodsSpecGroupR.setGroupId(cu.getInt(cu.getColumnIndexOrThrow("group_id")));
                    list.add(goodsSpecGroupR);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null)
                cu.close();
        }
        return list;
    }
}
