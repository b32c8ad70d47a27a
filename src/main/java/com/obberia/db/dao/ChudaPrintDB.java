/*
 * Stores print settings for goods name, remark, quantity, row height and one-item-per-ticket in
 * the chuda_print table. Rows are added by insertAData and read back by selectAllData into a
 * single ChudaPrint. They are changed only through updateChuda, which targets the row with id 0.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.ChudaPrint;

/**
 * 出打打印数据表
 * ChudaPrintDB
 */
public class ChudaPrintDB extends BaseDB implements BaseDB.BaseDBInterface {

    public ChudaPrintDB(Context context) {
        super(context);
    }

    /**
     * Inserts the five setting columns without setting id, then closes the handle and returns the
     * new row id, or -1 on failure.
     */
    @Override
    public long insertAData(Object entity) {
        /*出打打印数据*/
        open();
        ChudaPrint chudaPrint = (ChudaPrint)entity;
        ContentValues values = new ContentValues();
        values.put("goods_name",chudaPrint.getGoodsName());//商品名称;
        values.put("goods_remark",chudaPrint.getGoodsRemark());//商品备注;
        values.put("goods_num",chudaPrint.getGoodsNumber());//商品数量;
        values.put("goods_height",chudaPrint.getGoodsHeight());//商品行高;
        values.put("one_good",chudaPrint.getOneGood());//一菜一单;

        long row = mDb.insert("chuda_print",null,values);
        closeclose();
        return row;
    }

    @Override
    public boolean deleteAData(Object entity){
        return false;
    }

    @Override
    public Object selectAData(Object entity) {
        return null;
    }

    /**
     * One ChudaPrint is reused for every row, so later rows overwrite earlier values and the
     * caller gets the last row. With no rows it gets an object holding only default values. Every
     * column is read as an int.
     */
    @Override
    public Object selectAllData() {
        Cursor c = mDb.rawQuery("select * from chuda_print",new String[]{});
        ChudaPrint chudaPrint = new ChudaPrint();
        if(c != null)
        {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                chudaPrint.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                chudaPrint.setGoodsName(c.getInt(c.getColumnIndexOrThrow("goods_name")));
                chudaPrint.setGoodsRemark(c.getInt(c.getColumnIndexOrThrow("goods_remark")));
                chudaPrint.setGoodsNumber(c.getInt(c.getColumnIndexOrThrow("goods_num")));
                chudaPrint.setGoodsHeight(c.getInt(c.getColumnIndexOrThrow("goods_height")));
                chudaPrint.setOneGood(c.getInt(c.getColumnIndexOrThrow("one_good")));
                c.moveToNext();
            }
            // 关闭指针
            c.close();
        }
        closeclose();
        return chudaPrint;
    }

    @Override
    public boolean updateAData(Object entity) {
        return false;
    }

    /**
     * Writes five settings to the row with id 0 only; without such a row nothing changes. Because
     * the return sits in finally and exceptions are caught and printed, the result is true even
     * when execSQL throws.
     */
    public boolean updateChuda(int goods_name, int goods_remark, int goods_num, int goods_height, int goods_dan, int one_good) {
        open();
        String sql = "update chuda_print set goods_name=?, goods_remark=?, " +
                "goods_num=?, goods_height=?, one_good=?  where id=0";
        try {
            mDb.execSQL(sql, new String[]{String.valueOf(goods_name), String.valueOf(goods_remark),
                    String.valueOf(goods_num), String.valueOf(goods_height),
                    String.valueOf(one_good)});
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeclose();
            return true;
        }
    }

    @Override
    public boolean checkCode(String code){
        return false;
    }



}
