/*
 * Handles PromotionGroupPriceR rows, each giving a group number, a required quantity and a total
 * amount for a promotion code, through BaseDB's mDb. Bulk lists go in through doInsertMuchData or
 * insertAData; deletions open the database, print exceptions and report them as false, and call
 * closeclose() afterwards. The two readers differ on empty results: the per-promotion lookup
 * returns null, while the full-table read returns an empty list.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.hsj.PromotionGroupPriceR;

import java.util.ArrayList;
import java.util.List;

/**
 * 对象功能:组合促销关系表
 */
public class PromotionGroupPriceRDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PromotionGroupPriceRDB(Context context) {
        super(context);
    }

    /**
     * Accepts a List of PromotionGroupPriceR, opens the database and inserts one row per item;
     * returns the list size.
     */
    @Override
    public long insertAData(Object object) {
        open();
        List<PromotionGroupPriceR> list = (List<PromotionGroupPriceR>) object;
        for (int i = 0; i < list.size(); i++) {
            PromotionGroupPriceR groupPriceR = list.get(i);
            ContentValues values = new ContentValues();
            values.put("promotionId", groupPriceR.getPromotionId());
            values.put("promotionCode", groupPriceR.getPromotionCode());
            values.put("groupNo", groupPriceR.getGroupNo());//组编号
            values.put("quantity", groupPriceR.getQuantity());//需要数量
            values.put("totalAmount", groupPriceR.getTotalAmount());//总价
            mDb.insert("PromotionGroupPriceR", null, values);
        }
        return list.size();
    }

    /**
     * BaseDB bulk-insert hook, forwarded unchanged to insertAData.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        insertAData(list);
    }

    /**
     * Ignores its argument and deletes every row; exceptions are printed and turned into false,
     * and closeclose() runs in finally either way.
     */
    @Override
    public boolean deleteAData(Object object) {
        try {
            open();
            mDb.execSQL("delete from PromotionGroupPriceR");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
        return true;
    }

    /**
     * Deletes only the rows of one promotion code, with the same open, catch and closeclose
     * handling as deleteAData.
     */
    public boolean deleteData(String promotionCode) {
        try {
            open();
            mDb.execSQL("delete from PromotionGroupPriceR" +
                    " where promotionCode =?", new String[]{promotionCode});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
        return true;
    }

    /**
     * Interface stubs that return false or null without touching the table.
     */
    @Override
    public boolean checkCode(String promotionCode) {
        return false;
    }

    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    //根据促销单号查询组合价格，无数据时返回null
    public List<PromotionGroupPriceR> selectPriceGroup(String promotionCode) {
        // The list is created only after moveToFirst succeeds, so a promotion code with no rows
        // yields null rather than an empty list. With two stored groups the list holds two
        // entries, in query order.
        Cursor cursor = null;
        List<PromotionGroupPriceR> groupPriceRS = null;
        try {
            cursor = mDb.rawQuery("select * from PromotionGroupPriceR" +
                            " where promotionCode =?",
                    new String[]{promotionCode});
            if (cursor != null && cursor.moveToFirst()) {
                groupPriceRS = new ArrayList<PromotionGroupPriceR>();
                while (!cursor.isAfterLast()) {
                    PromotionGroupPriceR groupPriceR = new PromotionGroupPriceR();
                    // All five columns are read as strings, so quantity and totalAmount reach the
                    // entity in their stored text form.
                    groupPriceR.setPromotionId(cursor.getString(cursor.getColumnIndexOrThrow("promotionId")));
                    groupPriceR.setPromotionCode(cursor.getString(cursor.getColumnIndexOrThrow("promotionCode")));
                    groupPriceR.setGroupNo(cursor.getString(cursor.getColumnIndexOrThrow("groupNo")));
                    groupPriceR.setQuantity(cursor.getString(cursor.getColumnIndexOrThrow("quantity")));
                    groupPriceR.setTotalAmount(cursor.getString(cursor.getColumnIndexOrThrow("totalAmount")));
                    groupPriceRS.add(groupPriceR);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupPriceRS;
    }

    //查询 组合价格表 查询所有的组合价格
    public List<PromotionGroupPriceR> selectAllPriceGroup() {
        Cursor cursor = null;
        // Unlike selectPriceGroup, the list is created up front, so an empty table returns an
        // empty list, never null.
        List<PromotionGroupPriceR> groupPriceRS =new ArrayList<>();
        try {
            cursor = mDb.rawQuery("select * from PromotionGroupPriceR ", new String[]{});
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    PromotionGroupPriceR groupPriceR = new PromotionGroupPriceR();
                    groupPriceR.setPromotionId(cursor.getString(cursor.getColumnIndexOrThrow("promotionId")));
                    groupPriceR.setPromotionCode(cursor.getString(cursor.getColumnIndexOrThrow("promotionCode")));
                    groupPriceR.setGroupNo(cursor.getString(cursor.getColumnIndexOrThrow("groupNo")));
                    groupPriceR.setQuantity(cursor.getString(cursor.getColumnIndexOrThrow("quantity")));
                    groupPriceR.setTotalAmount(cursor.getString(cursor.getColumnIndexOrThrow("totalAmount")));
                    groupPriceRS.add(groupPriceR);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupPriceRS;
    }
}
