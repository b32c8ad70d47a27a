/*
 * Stores and queries rows of the PromotionExceptR table, each linking a promotion, by id and code,
 * to a goods item with its name, code, price and data type. The write methods call open()
 * themselves: insertAData adds a whole list of rows, while deleteAData and deleteData empty the
 * table or remove one promotion's rows and then call closeclose(). selectExceptGoods,
 * selectAllExceptItems and selectExceptItems read through mDb without calling open(). They return
 * one row for a goods id and promotion code, every row, or all rows of one code.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.hsj.PromotionExceptR;

import java.util.ArrayList;
import java.util.List;

public class PromotionExceptRDB extends BaseDB implements BaseDB.BaseDBInterface {
    public PromotionExceptRDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object obj) {
        // Opens the database through BaseDB before the inserts below.
        open();
        // The argument must be a List of PromotionExceptR. The cast fails at once with
        // ClassCastException if obj is not a List; because the element type is unchecked, a wrong
        // element fails only when it is read inside the loop.
        List<PromotionExceptR> exceptRS = (List<PromotionExceptR>) obj;
        for (int i = 0; i < exceptRS.size(); i++) {
            PromotionExceptR item = exceptRS.get(i);
            ContentValues values = new ContentValues();
            values.put("promotionId", item.getPromotionId());
            values.put("promotionCode", item.getPromotionCode());
            values.put("goodsId", item.getGoodsId());
            values.put("goodsCode", item.getGoodsCode());
            values.put("goodsName", item.getGoodsName());
            // salePirce is written here, but none of the select methods read it back, so returned
            // items never have it set.
            values.put("salePirce", item.getSalePirce());
            values.put("dataType", item.getDataType());
            // The value returned by each insert is not checked.
            mDb.insert("PromotionExceptR", null, values);
        }


        // The count returned is the list size, meaning the rows attempted rather than rows
        // confirmed written; an empty list returns 0 without any insert.
        return exceptRS.size();
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Passes the whole list in one call, because insertAData here expects a List rather than a
        // single item.
        insertAData(list);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    @Override
    public boolean deleteAData(Object obj) {
        try {
            open();
            // obj is ignored: every row of the table is deleted.
            mDb.execSQL("delete from PromotionExceptR");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is printed and reported as false; closeclose() in the finally block
            // runs on both paths.
            return false;
        }finally {
            closeclose();
        }
        return true;
    }

    public boolean deleteData(String promotionCode) {
        try {
            open();
            // Removes only the rows whose promotionCode equals the argument.
            mDb.execSQL("delete from PromotionExceptR where promotionCode =?",
                    new String[]{promotionCode});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            closeclose();
        }
        return true;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object obj) {
        return false;
    }


    /**
     * 查询单条菜品
     */
    public PromotionExceptR selectExceptGoods(String goodsId, String promotionCode) {
        Cursor cursor = null;
        // 返回值
        PromotionExceptR item = null;
        try {
            // Unlike the write methods, this query does not call open() itself.
            cursor = mDb.rawQuery("select * from PromotionExceptR where goodsId=? and promotionCode=?",
                    new String[]{goodsId, promotionCode});
            // Only the first matching row is read, and item stays null when nothing matches.
            if (cursor != null && cursor.moveToFirst()) {
                item = new PromotionExceptR();
                item.setPromotionId(cursor.getString(cursor.getColumnIndexOrThrow("promotionId")));
                item.setPromotionCode(cursor.getString(cursor.getColumnIndexOrThrow("promotionCode")));
                item.setGoodsId(cursor.getString(cursor.getColumnIndexOrThrow("goodsId")));
                item.setGoodsName(cursor.getString(cursor.getColumnIndexOrThrow("goodsName")));
                item.setGoodsCode(cursor.getString(cursor.getColumnIndexOrThrow("goodsCode")));
                item.setDataType(cursor.getString(cursor.getColumnIndexOrThrow("dataType")));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return item;
    }



    /**
     * 查询所有活动的排除项
     */
    public List<PromotionExceptR> selectAllExceptItems() {
        Cursor cursor = null;
        // 返回值
        List<PromotionExceptR> items = new ArrayList<PromotionExceptR>();
        try {
            cursor = mDb.rawQuery("select * from PromotionExceptR ",
                    new String[]{});
            if (cursor != null) {
                // On an empty result, moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PromotionExceptR item = new PromotionExceptR();
                    item.setPromotionId(cursor.getString(cursor.getColumnIndexOrThrow("promotionId")));
                    item.setPromotionCode(cursor.getString(cursor.getColumnIndexOrThrow("promotionCode")));
                    item.setGoodsId(cursor.getString(cursor.getColumnIndexOrThrow("goodsId")));
                    item.setGoodsName(cursor.getString(cursor.getColumnIndexOrThrow("goodsName")));
                    item.setGoodsCode(cursor.getString(cursor.getColumnIndexOrThrow("goodsCode")));
                    item.setDataType(cursor.getString(cursor.getColumnIndexOrThrow("dataType")));
                    items.add(item);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return items;
    }

    /**
     * 查询活动的排除项
     */
    public List<PromotionExceptR> selectExceptItems(String promotionCode) {
        Cursor cursor = null;
        // 返回值
        List<PromotionExceptR> items = new ArrayList<PromotionExceptR>();
        try {
            // Uses the same row mapping as selectAllExceptItems, limited to one promotionCode; a
            // code with no rows gives an empty list.
            cursor = mDb.rawQuery("select * from PromotionExceptR where promotionCode=?",
                    new String[]{promotionCode});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PromotionExceptR item = new PromotionExceptR();
                    item.setPromotionId(cursor.getString(cursor.getColumnIndexOrThrow("promotionId")));
                    item.setPromotionCode(cursor.getString(cursor.getColumnIndexOrThrow("promotionCode")));
                    item.setGoodsId(cursor.getString(cursor.getColumnIndexOrThrow("goodsId")));
                    item.setGoodsName(cursor.getString(cursor.getColumnIndexOrThrow("goodsName")));
                    item.setGoodsCode(cursor.getString(cursor.getColumnIndexOrThrow("goodsCode")));
                    item.setDataType(cursor.getString(cursor.getColumnIndexOrThrow("dataType")));
                    items.add(item);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return items;
    }


}
